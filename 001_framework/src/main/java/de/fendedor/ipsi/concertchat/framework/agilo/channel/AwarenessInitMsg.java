/*
 * Agilo message that names one channel. It also serves as the base of the response carrying that
 * channel's awareness map.
 */
package de.fendedor.ipsi.concertchat.framework.agilo.channel;

public class AwarenessInitMsg extends AbstractChannelMessage {
	private String channelID;

	public AwarenessInitMsg(String channelID) {
		super();
		this.channelID = channelID;
	}

	/* (non-Javadoc)
	 * @see de.fendedor.ipsi.concertchat.framework.agilo.channel.AbstractChannelMessage#getChannelID()
	 */
	public String getChannelID() {
		return channelID;
	}
}
