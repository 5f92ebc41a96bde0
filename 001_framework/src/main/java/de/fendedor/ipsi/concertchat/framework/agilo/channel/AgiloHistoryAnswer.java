/*
 * Agilo message that carries a history answer back to the requester. It copies the channel ID and
 * connection ID from the originating request, tying the reply to that connection and channel.
 */
package de.fendedor.ipsi.concertchat.framework.agilo.channel;

import de.fendedor.ipsi.concertchat.persistency.HistoryAnswer;

public class AgiloHistoryAnswer extends AbstractChannelMessage {
	private HistoryAnswer answer;
	private String channelID;
	
	public AgiloHistoryAnswer(AgiloHistoryRequest request, HistoryAnswer answer) {
		this.answer = answer;
		channelID = request.getChannelID();

		setConnectionID(request.getConnectionID());
	}

	public HistoryAnswer getAnswer() {
		return answer;
	}
	
	String getChannelID() {
		return channelID;
	}
}
