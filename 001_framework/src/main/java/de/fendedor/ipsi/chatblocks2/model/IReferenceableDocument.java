package de.fendedor.ipsi.chatblocks2.model;

/**
 * A document that references can point at, such as a whiteboard.
 */
public interface IReferenceableDocument {
	/**
	 * @return the document's ID; exports write its toString()
	 */
	Object getDocumentID();
}
