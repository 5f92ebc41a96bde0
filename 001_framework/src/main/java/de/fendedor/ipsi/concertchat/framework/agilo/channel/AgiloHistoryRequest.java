/*
 * Agilo message that wraps a history request. It reads its channel ID from the wrapped request on
 * every call.
 */
package de.fendedor.ipsi.concertchat.framework.agilo.channel;

import de.fendedor.ipsi.concertchat.persistency.HistoryRequest;

public class AgiloHistoryRequest extends AbstractChannelMessage {
	private HistoryRequest request;
	
	public AgiloHistoryRequest(HistoryRequest request) {
		this.request = request;
	}

	public HistoryRequest getRequest() {
		return request;
	}
	
	String getChannelID() {
		return request.getChannelID();
	}
}
