package de.fendedor.ipsi.chatblocks2.materialview.mutable;

import java.awt.Rectangle;

/**
 * Marks a rectangular area of one version of a document shown as an image; the exports write the
 * offset as it is.
 */
public class VersionedImageMarker implements IVersionedMarker {
	private Rectangle rectangle;
	private int version;
	private int offset;

	public VersionedImageMarker(Rectangle rectangle, int version, int offset) {
		this.rectangle = rectangle;
		this.version = version;
		this.offset = offset;
	}

	public Rectangle getRectangle() {
		return rectangle;
	}

	public int getVersion() {
		return version;
	}

	public int getOffset() {
		return offset;
	}
}
