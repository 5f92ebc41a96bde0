package de.fendedor.ipsi.concertchat.persistency.server;

import java.util.List;

/**
 * The server's store of the persisted channel messages.
 */
public interface IChannelStorage {
	/**
	 * @return the stored <code>MessageContainer</code>s of the channel, oldest first
	 */
	List getMessages(String channelID);
}
