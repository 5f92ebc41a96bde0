package de.fraunhofer.ipsi.agilo.server.module;

import de.fraunhofer.ipsi.agilo.common.message.IMessageListener;
import de.fraunhofer.ipsi.agilo.common.message.IRequestResponseMessage;
import de.fraunhofer.ipsi.agilo.common.message.filter.IMessageFilter;
import de.fraunhofer.ipsi.agilo.common.module.AbstractAgiloModule;
import de.fraunhofer.ipsi.agilo.server.main.Server;

/**
 * Stands in for the messaging server's module base (the server is not in the checkout). While it
 * is started, a module receives the messages of all clients that its filter accepts, on the
 * server's "MessageRouter" thread, and answers requests with {@link #sendResponse}.
 */
public abstract class AbstractMessageModule extends AbstractAgiloModule implements IMessageListener {

	private Server server;

	/** Created once, by the first getMessageFilter(). */
	private IMessageFilter messageFilter;

	protected abstract IMessageFilter createMessageFilter();

	public IMessageFilter getMessageFilter() {
		if (messageFilter == null)
			messageFilter = createMessageFilter();
		return messageFilter;
	}

	protected void doStartup() throws Exception {
		server.getMessageHandler().subscribe(this);
	}

	protected void doShutdown() {
		server.getMessageHandler().unsubscribe(this);
	}

	/**
	 * Gives the response the request's request-response ID and sends it over the connection the
	 * request came in on.
	 */
	protected void sendResponse(IRequestResponseMessage response, IRequestResponseMessage request) {
		response.setRequestResponseID(request.getRequestResponseID());
		server.getConnection(request.getConnectionID()).sendMessage(response);
	}

	/** Called by the server before it starts its modules. */
	public void setServer(Server server) {
		this.server = server;
	}
}
