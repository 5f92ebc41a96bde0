package de.fendedor.ipsi.concertchat.servlets.applications.export.xml;

import de.fendedor.ipsi.chatblocks2.model.IReference;
import de.fendedor.ipsi.concertchat.persistency.MessageContainer;
import de.fendedor.ipsi.concertchat.persistency.server.IChannelStorage;
import de.fendedor.ipsi.concertchat.servlets.applications.export.AbstractHTMLColumnExport;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

/**
 * Writes a channel's XML export through the whiteboard handler: the material documents that it
 * takes, then the stored messages, each with the references whose target it takes. Material and
 * references that it does not take are left out.
 */
public class XMLChannelExport {
	private WhiteboardHandler handler = new WhiteboardHandler();

	/**
	 * A message's references are the IReference parts of its payload, as in the HTML export.
	 */
	public void exportChannel(String channelID, Object[] material,
			IChannelStorage channelStorage, Writer writer) throws IOException {
		writer.write("<export channelID=\"" + channelID + "\">\r\n");
		for (int i = 0; i < material.length; i++) {
			if (handler.getDocumentClass().isInstance(material[i])) {
				handler.exportDocument(material[i], writer);
			}
		}
		writer.write("  <messages>\r\n");
		List messages = channelStorage.getMessages(channelID);
		for (int i = 0; i < messages.size(); i++) {
			MessageContainer message = (MessageContainer) messages.get(i);
			writer.write("    <message ID=\"" + message.getMessageID() + "\">\r\n");
			List parts = AbstractHTMLColumnExport.getParts(message);
			for (int j = 0; j < parts.size(); j++) {
				if (parts.get(j) instanceof IReference
						&& handler.getDocumentClass().isInstance(((IReference) parts.get(j)).getTarget())) {
					handler.exportReference((IReference) parts.get(j), writer);
				}
			}
			writer.write("    </message>\r\n");
		}
		writer.write("  </messages>\r\n</export>\r\n");
	}
}
