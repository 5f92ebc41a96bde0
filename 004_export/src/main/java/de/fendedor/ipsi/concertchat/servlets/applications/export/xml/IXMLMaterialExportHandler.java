package de.fendedor.ipsi.concertchat.servlets.applications.export.xml;

import java.io.IOException;
import java.io.Writer;

/**
 * Writes material documents of one class as XML fragments.
 */
public interface IXMLMaterialExportHandler {
	/**
	 * @return the class of the documents this handler writes
	 */
	Class getDocumentClass();

	void exportDocument(Object document, Writer writer) throws IOException;
}
