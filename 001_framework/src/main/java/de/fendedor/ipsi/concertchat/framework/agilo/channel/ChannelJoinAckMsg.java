/*
 * Answer to a join message. It repeats the channel ID and persistence flag, and adds whether the
 * join succeeded and the channel's last message container.
 */
package de.fendedor.ipsi.concertchat.framework.agilo.channel;

import de.fendedor.ipsi.concertchat.persistency.MessageContainer;

public class ChannelJoinAckMsg extends ChannelJoinMsg {
	private boolean success;
	private MessageContainer lastMsg;
	
	public ChannelJoinAckMsg(String channelID, boolean success, MessageContainer lastMsg, boolean persistent) {
		super(channelID, persistent);
		
		this.success = success;
		this.lastMsg = lastMsg;
	}

	public boolean success() {
		return success;
	}
	
	public MessageContainer getLastMsg() {
		return lastMsg;
	}
}
