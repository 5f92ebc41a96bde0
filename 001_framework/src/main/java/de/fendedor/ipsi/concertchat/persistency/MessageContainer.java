package de.fendedor.ipsi.concertchat.persistency;

import java.io.Serializable;

/**
 * Wraps one message sent on a channel, with its channel ID, type, message ID and persistent flag.
 * The sending side numbers it per type and globally before delivery.
 */
public class MessageContainer implements Serializable {
	private String channelID;
	private String type;
	private String messageID;
	private Serializable message;
	private boolean persistent;
	private int typeIndex;
	private int globalIndex;

	public MessageContainer(String channelID, String type, String messageID,
			Serializable message, boolean persistent) {
		this.channelID = channelID;
		this.type = type;
		this.messageID = messageID;
		this.message = message;
		this.persistent = persistent;
	}

	public String getChannelID() {
		return channelID;
	}

	public String getType() {
		return type;
	}

	public String getMessageID() {
		return messageID;
	}

	public Object getMessage() {
		return message;
	}

	/**
	 * @return the number of this message among the messages of its type (0 for the first)
	 */
	public int getTypeIndex() {
		return typeIndex;
	}

	public void setTypeIndex(int typeIndex) {
		this.typeIndex = typeIndex;
	}

	/**
	 * @return the number of this message among all messages (0 for the first)
	 */
	public int getGlobalIndex() {
		return globalIndex;
	}

	public void setGlobalIndex(int globalIndex) {
		this.globalIndex = globalIndex;
	}
}
