package de.fendedor.ipsi.concertchat.servlets.applications.export;

import de.fendedor.ipsi.chatblocks2.model.DefaultReferencingContext;
import de.fendedor.ipsi.chatblocks2.model.IReference;
import de.fendedor.ipsi.concertchat.persistency.MessageContainer;
import de.fendedor.ipsi.concertchat.persistency.server.IChannelStorage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Exports a channel as an HTML page: the material that the subclass loads first, then a table
 * with one row per stored message. The base renders a message's text and no reference itself,
 * so all references of a message go to handleUnknownReference.
 */
public abstract class AbstractHTMLColumnExport {

	private String channelID;

	protected abstract Object[] loadMaterial(IChannelStorage channelStorage,
			DefaultReferencingContext referencingContext);

	/**
	 * Appends the HTML of one material to intro, which precedes the message table.
	 */
	protected abstract void addMaterialIntoTable(Object material, StringBuffer intro);

	/**
	 * Appends to buf, the message's cell, what the references (IReference) of one message render
	 * to; called only for messages with references.
	 */
	protected abstract void handleUnknownReference(StringBuffer buf, ArrayList unknownReferences);

	/**
	 * @return the ID of the channel being exported
	 */
	public String getChannelID() {
		return channelID;
	}

	/**
	 * Exports the stored messages of the channel channelID as an HTML page. A message's
	 * references are the IReference parts of its payload (see getParts); the other parts are its
	 * text.
	 */
	public String exportChannel(String channelID, IChannelStorage channelStorage) {
		this.channelID = channelID;
		StringBuffer html = new StringBuffer("<html><body>");
		Object[] material = loadMaterial(channelStorage, new DefaultReferencingContext());
		for (int i = 0; i < material.length; i++) {
			addMaterialIntoTable(material[i], html);
		}
		html.append("<table>");
		List messages = channelStorage.getMessages(channelID);
		for (int i = 0; i < messages.size(); i++) {
			List parts = getParts((MessageContainer) messages.get(i));
			StringBuffer cell = new StringBuffer();
			ArrayList references = new ArrayList();
			for (int j = 0; j < parts.size(); j++) {
				if (parts.get(j) instanceof IReference) {
					references.add(parts.get(j));
				} else {
					cell.append(parts.get(j));
				}
			}
			if (!references.isEmpty()) {
				handleUnknownReference(cell, references);
			}
			html.append("<tr><td>").append(cell).append("</td></tr>");
		}
		return html.append("</table></body></html>").toString();
	}

	/**
	 * @return the parts of a message: the elements of a collection payload, else the payload
	 */
	public static List getParts(MessageContainer message) {
		Object payload = message.getMessage();
		return payload instanceof Collection ? new ArrayList((Collection) payload)
				: Collections.singletonList(payload);
	}
}
