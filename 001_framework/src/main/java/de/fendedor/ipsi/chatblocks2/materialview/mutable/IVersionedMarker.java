package de.fendedor.ipsi.chatblocks2.materialview.mutable;

import de.fendedor.ipsi.chatblocks2.model.IMarker;

/**
 * A marker on one version of a document that changes over time.
 */
public interface IVersionedMarker extends IMarker {
	int getVersion();
}
