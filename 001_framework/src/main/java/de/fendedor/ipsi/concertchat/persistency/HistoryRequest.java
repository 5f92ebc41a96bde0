package de.fendedor.ipsi.concertchat.persistency;

import java.io.Serializable;

/**
 * A query for the stored messages of a channel.
 */
public class HistoryRequest implements Serializable {
	private String channelID;

	public HistoryRequest(String channelID) {
		this.channelID = channelID;
	}

	public String getChannelID() {
		return channelID;
	}
}
