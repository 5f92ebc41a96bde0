package de.fendedor.ipsi.chatblocks2.materialview.mutable;

/**
 * Marks a whole version of a document, without an area.
 */
public class VersionedEmptyMarker implements IVersionedMarker {
	private int version;

	public VersionedEmptyMarker(int version) {
		this.version = version;
	}

	public int getVersion() {
		return version;
	}
}
