package de.fendedor.ipsi.concertchat.servlets.applications.export.xml;

import de.fendedor.ipsi.chatblocks2.model.IReference;

import java.io.IOException;
import java.io.Writer;

/**
 * Writes references to documents of one class as ref elements.
 */
public interface IXMLReferenceExportHandler {
	/**
	 * @return the class of the reference targets this handler writes
	 */
	Class getDocumentClass();

	void exportReference(IReference reference, Writer writer) throws IOException;
}
