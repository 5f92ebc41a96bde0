/*
 * Agilo message that carries one MessageContainer across the connection. It takes its channel ID
 * from the container itself.
 */
package de.fendedor.ipsi.concertchat.framework.agilo.channel;

import de.fendedor.ipsi.concertchat.persistency.MessageContainer;

public class ChannelMessage extends AbstractChannelMessage {

	private MessageContainer container;

	public ChannelMessage(MessageContainer container) {
		this.container = container;
	}
	
	public MessageContainer getContainer() {
		return container;
	}
	
	public String getChannelID() {
		return container.getChannelID();
	}

}
