/*
 * A connection that does nothing. It always reports DISCONNECTED and ignores status changes,
 * listeners and outgoing messages. Its queries answer with an empty string, null or false.
 */
package de.fraunhofer.ipsi.agilo.client.connection;

import de.fraunhofer.ipsi.agilo.common.connection.ConnectionInfo;
import de.fraunhofer.ipsi.agilo.common.connection.ConnectionStatus;
import de.fraunhofer.ipsi.agilo.common.connection.IConnection;
import de.fraunhofer.ipsi.agilo.common.connection.IConnectionStatusListener;
import de.fraunhofer.ipsi.agilo.common.main.AbstractLifeCycle;
import de.fraunhofer.ipsi.agilo.common.message.IMessage;
import de.fraunhofer.ipsi.agilo.common.message.IMessageListener;
import de.fraunhofer.ipsi.agilo.common.message.IRequestResponseMessage;

public class NullConnection extends AbstractLifeCycle implements IConnection {

	/**
	 * Empty lifecycle hooks let startup and shutdown run through AbstractLifeCycle without side
	 * effects.
	 */
	protected void doShutdown() {
		// Do nothing
	}

	protected void doStartup() throws Exception {
		// Do nothing
	}

	public ConnectionStatus getStatus() {
		return ConnectionStatus.DISCONNECTED;
	}

	public void setStatus(ConnectionStatus status) {
		// Do nothing
	}

	public void addConnectionStatusListener(IConnectionStatusListener listener) {
		// Do nothing
	}

	public void removeConnectionStatusListener(IConnectionStatusListener listener) {
		// Do nothing
	}

	public String getID() {
		return "";
	}

	/**
	 * Callers get null rather than a ConnectionInfo object.
	 */
	public ConnectionInfo getInfo() {
		return null;
	}

	public String getMIMEType() {
		return "";
	}

	public void logoff(int waitTimeout) {
		// Do nothing
	}

	public void sendMessage(IMessage message) {
		// Do nothing
	}

	/**
	 * Returns null at once without waiting, so callers must cope with a null reply.
	 */
	public IRequestResponseMessage sendRequestAndWait(IRequestResponseMessage request) throws InterruptedException {
		return null;
	}

	/**
	 * false signals that the listener was not registered.
	 */
	public boolean subscribe(IMessageListener messageListener) {
		return false;
	}

	public boolean unsubscribe(IMessageListener messageListener) {
		return false;
	}
}
