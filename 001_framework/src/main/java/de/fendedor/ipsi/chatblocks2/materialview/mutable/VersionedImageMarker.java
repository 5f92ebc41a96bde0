package de.fendedor.ipsi.chatblocks2.materialview.mutable;

import java.awt.Rectangle;

/**
 * Marks a rectangular area of one version of a document shown as an image; the exports write the
 * offset as it is.
 */
public abstract class VersionedImageMarker implements IVersionedMarker {
	public abstract Rectangle getRectangle();

	public abstract int getOffset();
}
