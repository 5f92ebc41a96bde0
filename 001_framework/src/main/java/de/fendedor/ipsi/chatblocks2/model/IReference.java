package de.fendedor.ipsi.chatblocks2.model;

/**
 * A link from a chat message to the part of a document that its marker marks.
 */
public interface IReference {
	IReferenceableDocument getTarget();

	IMarker getMarker();
}
