package de.fraunhofer.ipsi.agilo.server.message;

import de.fraunhofer.ipsi.agilo.common.connection.IConnection;
import de.fraunhofer.ipsi.agilo.common.message.AbstractMessageHandler;
import de.fraunhofer.ipsi.agilo.common.message.IRequestResponseMessage;

/**
 * Stands in for the messaging server's message handler (the server is not in the checkout). One
 * handler routes the messages of all client connections to the subscribed server modules.
 */
public class ServerMessageHandler extends AbstractMessageHandler {

	public ServerMessageHandler(boolean startImmediately) {
		super(startImmediately);
	}

	/**
	 * The server answers requests (see AbstractMessageModule.sendResponse) but never waits for a
	 * client's answer itself.
	 */
	public IRequestResponseMessage sendSyncMessage(IRequestResponseMessage requestMessage, IConnection connection) {
		throw new UnsupportedOperationException("The server does not send synchronous requests");
	}
}
