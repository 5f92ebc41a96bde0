/*
 * Creates HTTP connections: a missing server name or port is taken from the client properties, and
 * the HTTP reconnect wait, poll interval and maximum request size are applied before the
 * connection is returned.
 */
package de.fraunhofer.ipsi.agilo.client.connection;

import de.fraunhofer.ipsi.agilo.client.main.ClientProperties;
import de.fraunhofer.ipsi.agilo.client.module.IClientModuleRegistry;
import de.fraunhofer.ipsi.agilo.common.connection.IConnection;
import de.fraunhofer.ipsi.agilo.common.marshalling.IMarshaller;

public class HttpConnectionFactory implements IConnectionFactory {

	/* (non Javadoc)
	 * @see de.fraunhofer.ipsi.agilo.client.connection.IConnectionFactory#createConnection(java.lang.String, int, de.fraunhofer.ipsi.agilo.client.main.ClientProperties, de.fraunhofer.ipsi.agilo.client.module.IClientModuleRegistry, de.fraunhofer.ipsi.agilo.common.marshalling.IMarshaller)
	 */
	public IConnection createConnection(String serverName, int serverPort, ClientProperties props, IClientModuleRegistry registry, IMarshaller marshaller) {
		// A null name means "use the configured webserver name".
		String server = serverName == null ? props.getWebserverName() : serverName;
		// Only -1 marks a missing port; createConnection(null, -1, ...) uses both configured
		// values, while 0 or any other port is passed through unchanged.
		int port = serverPort == -1 ? props.getWebserverPort() : serverPort;
		String connectURL = props.getHttpConnectionConnectURL();
		String messageURL = props.getHttpConnectionMessageURL();
		return createHttpConnection(server, port, connectURL, messageURL, registry, props, marshaller);
	}

	private IConnection createHttpConnection(String serverName, int serverPort, String connectURL, String messageURL, IClientModuleRegistry registry, ClientProperties props, IMarshaller marshaller) {
		// The three timing and size settings are set through setters after construction, so the
		// returned connection carries them all.
		HttpConnectionToServer conn = new HttpConnectionToServer(serverName, serverPort, connectURL, messageURL, registry, marshaller);
		conn.setReconnectWait(props.getHttpConnectionReconnectWait());
		conn.setPollingTime(props.getHttpConnectionPollInterval());
		conn.setMaxRequestSize(props.getHttpConnectionMaxRequestSize());
		return conn;
	}
}
