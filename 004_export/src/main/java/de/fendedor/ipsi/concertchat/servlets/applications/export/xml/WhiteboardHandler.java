/*
 * Writes whiteboard documents, and references to them, as XML fragments to a supplied Writer.
 * exportDocument emits a whiteboard element carrying the document ID and the channel.
 * exportReference emits a ref element naming the target's document ID, with a marker element for
 * versioned image or versioned empty markers. Each export call stores its writer in a field that
 * writeln then uses.
 */
package de.fendedor.ipsi.concertchat.servlets.applications.export.xml;

import de.fendedor.ipsi.chatblocks2.materialview.mutable.VersionedEmptyMarker;
import de.fendedor.ipsi.chatblocks2.materialview.mutable.VersionedImageMarker;
import de.fendedor.ipsi.chatblocks2.model.IMarker;
import de.fendedor.ipsi.chatblocks2.model.IReference;
import de.fendedor.ipsi.chatblocks2.model.IReferenceableDocument;

import java.awt.Rectangle;
import java.io.IOException;
import java.io.Writer;

class WhiteboardHandler implements IXMLMaterialExportHandler,IXMLReferenceExportHandler {
	/**
	 * Set at the start of each export call and null before the first one; writeln fails if called
	 * before any export.
	 */
	private Writer outWriter;

	public Class getDocumentClass() {
		return IChannelWhiteboardModel.class;
	}
	public void exportDocument(Object document, Writer writer) throws IOException {
		outWriter = writer;
		IChannelWhiteboardModel whiteboardModel = (IChannelWhiteboardModel)document;

		 String channelID = whiteboardModel.getChannelID();
		 String docID = whiteboardModel.getDocumentID().toString();

		 writeln("  <whiteboard ID=\"" + docID + "\">" );
		 writeln("    <channel>"+channelID+"</channel>");
		 // The literal \n\r plus the \r\n added by writeln leaves blank spacing after the closing
		 // tag.
		 writeln("  </whiteboard>\n\r");
	}

	public void exportReference(IReference reference, Writer writer) throws IOException {
		outWriter = writer;
		IReferenceableDocument targetDocument = reference.getTarget();
		String targetID = targetDocument.getDocumentID().toString();
		IMarker marker = reference.getMarker();

		writeln("      <ref IDREF=\""+ targetID+"\">");

		writeMarkerAsXML( marker );

		writeln("      </ref>");
	}

	/**
	 * Markers of any other type write nothing, leaving the ref element empty. Image markers write
	 * area as x,y,width,height, for example <area>5,6,10,20</area>, followed by version and
	 * offset.
	 */
	private void writeMarkerAsXML(IMarker marker) throws IOException {
		if ( marker instanceof VersionedImageMarker ) {
			VersionedImageMarker imageMarker = (VersionedImageMarker)marker;
			writeln ( "        <marker type=\"versionedImageMarker\"> ");
				Rectangle r = imageMarker.getRectangle();
				writeln("            <area>"+r.x+","+r.y+","+r.width+","+r.height+"</area>");
				writeln("            <version>"+imageMarker.getVersion()+"</version>");
				writeln("            <offset>"+imageMarker.getOffset()+"</offset>");
			writeln( "        </marker>");
		}
		else if (marker instanceof VersionedEmptyMarker ) {
			VersionedEmptyMarker emptyMarker = (VersionedEmptyMarker)marker;
			writeln ( "        <marker type=\"versionedEmptyMarker\"> ");
			writeln("            <version>"+emptyMarker.getVersion()+"</version>");
			writeln( "        </marker>");
		}
	}

	private void writeln(String line) throws IOException{
		// Every line ends with CR LF, whatever the platform.
		outWriter.write(line+"\r\n");
	}
}
