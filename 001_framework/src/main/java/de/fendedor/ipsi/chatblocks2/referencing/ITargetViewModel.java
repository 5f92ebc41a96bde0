package de.fendedor.ipsi.chatblocks2.referencing;

/**
 * The view model that shows a referenceable document as a reference target.
 */
public interface ITargetViewModel {
}
