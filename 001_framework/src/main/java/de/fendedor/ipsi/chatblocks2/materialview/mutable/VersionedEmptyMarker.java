package de.fendedor.ipsi.chatblocks2.materialview.mutable;

/**
 * Marks a whole version of a document, without an area.
 */
public abstract class VersionedEmptyMarker implements IVersionedMarker {
}
