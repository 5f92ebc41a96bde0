/*
 * Contract for a named message channel. It sends typed, ID-tagged messages, optionally persistent,
 * and manages its joined state and listeners.
 */
package de.fendedor.ipsi.concertchat.framework;

public interface IChannel {
	void setChannelID(String channelID);
	String getChannelID();
	void sendMessage(String type, String messageID, Object message);
	void sendMessage(String type, String messageID, Object message,
			boolean persistent);
	void addChannelListener(ChannelListener channelListener);
	void removeChannelListener(ChannelListener channelListener);
	boolean isJoined();
	void setJoined(boolean joined);

}
