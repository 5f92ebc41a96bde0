package de.fendedor.ipsi.chatblocks2.model;

/**
 * The default referencing context. The HTML export creates one per export and hands it to
 * <code>loadMaterial</code>.
 */
public class DefaultReferencingContext implements IReferencingContext {
}
