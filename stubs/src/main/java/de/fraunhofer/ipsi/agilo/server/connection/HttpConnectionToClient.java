package de.fraunhofer.ipsi.agilo.server.connection;

import de.fraunhofer.ipsi.agilo.common.connection.AbstractHttpConnection;
import de.fraunhofer.ipsi.agilo.common.connection.ConnectionStatus;
import de.fraunhofer.ipsi.agilo.common.connection.HttpOutBuffer;
import de.fraunhofer.ipsi.agilo.common.marshalling.DefaultMarshaller;
import de.fraunhofer.ipsi.agilo.common.message.IMessage;
import de.fraunhofer.ipsi.agilo.common.message.IMessageHandler;
import de.fraunhofer.ipsi.agilo.common.message.LogoutACKMessage;
import de.fraunhofer.ipsi.agilo.common.message.LogoutMessage;

/**
 * Stands in for the messaging server's connection to one client (the server is not in the
 * checkout). The server feeds it each poll's body and writes its buffered messages into the
 * answer; a LogoutMessage is answered with a LogoutACKMessage at once, so the ack goes out with
 * the answer to the same poll.
 */
public class HttpConnectionToClient extends AbstractHttpConnection {

	private IMessageHandler messageHandler;

	/**
	 * @param id the new connection ID
	 * @param messageHandler the server's handler, shared by all its connections
	 */
	public HttpConnectionToClient(String id, IMessageHandler messageHandler) {
		super(new DefaultMarshaller());
		this.messageHandler = messageHandler;
		setID(id);
		setStatus(ConnectionStatus.CONNECTED);
	}

	protected IMessageHandler createMessageHandler() {
		return messageHandler;
	}

	/** Positions the out buffer from what the client says it has received. */
	public void setWritePosition(long firstMessageToWrite, int byteOffset) {
		((HttpOutBuffer)getOutBuffer()).setWritePosition(firstMessageToWrite, byteOffset);
	}

	protected void messageReceived(IMessage message) throws InterruptedException {
		super.messageReceived(message);
		if (message instanceof LogoutMessage) {
			sendMessage(new LogoutACKMessage());
			setStatus(ConnectionStatus.LOGGED_OFF);
		}
	}
}
