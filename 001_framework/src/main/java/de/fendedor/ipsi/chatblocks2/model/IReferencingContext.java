package de.fendedor.ipsi.chatblocks2.model;

/**
 * The context in which referenceable documents are resolved.
 */
public interface IReferencingContext {
}
