/*
 * Agilo message that asks to join a channel. It holds the channel ID and whether the channel is
 * persistent, and is the base of the join acknowledgement.
 */
package de.fendedor.ipsi.concertchat.framework.agilo.channel;

public class ChannelJoinMsg extends AbstractChannelMessage {
	private String channelID;
	private boolean persistentChannel;

	public ChannelJoinMsg(String channelID, boolean persistentChannel) {
		this.channelID = channelID;
		this.persistentChannel = persistentChannel;
	}

	public String getChannelID() {
		return channelID;
	}

	public boolean isPersistentChannel() {
		return persistentChannel;
	}
}
