package de.fraunhofer.ipsi.agilo.client.module;

import de.fraunhofer.ipsi.agilo.common.connection.IConnection;
import de.fraunhofer.ipsi.agilo.common.message.IMessage;
import de.fraunhofer.ipsi.agilo.common.message.IMessageListener;
import de.fraunhofer.ipsi.agilo.common.message.filter.IMessageFilter;
import de.fraunhofer.ipsi.agilo.common.module.AbstractAgiloModule;

/**
 * Base of the client modules. The client module registry hands a module its connection; while
 * the module is started it is subscribed there and receives the messages its filter accepts.
 */
public abstract class AbstractClientModule extends AbstractAgiloModule implements IMessageListener {

	private IConnection connection;

	/** Created once, by the first getMessageFilter(). */
	private IMessageFilter messageFilter;

	protected abstract IMessageFilter createMessageFilter();

	public IMessageFilter getMessageFilter() {
		if (messageFilter == null)
			messageFilter = createMessageFilter();
		return messageFilter;
	}

	/**
	 * Does nothing. Modules that only send requests (and filter every message out) need not
	 * override it.
	 */
	public void messageReceived(IMessage message) {
	}

	protected void doStartup() throws Exception {
		connection.subscribe(this);
	}

	protected void doShutdown() {
		connection.unsubscribe(this);
	}

	public void setConnection(IConnection connection) {
		this.connection = connection;
	}

	public IConnection getConnection() {
		return connection;
	}
}
