package de.fendedor.ipsi.concertchat.framework;

/**
 *
 * This Interface holds the constants for channel names/ and keys
 *
 */
public interface IChannelConstants {

	/**
	 * Key name, as opposed to CHATROOM, which is a channel name.
	 */
	public static final String CHANNEL_KEY = "channel";
	public static final String CHATROOM = "Chatroom1";
}
