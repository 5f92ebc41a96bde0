package de.fraunhofer.ipsi.agilo.client.main;

/**
 * The client's settings, read from the system properties each time they are asked for. Every
 * setting has a default, and the defaults point at a server on this machine.
 */
public class ClientProperties {

	/** Compared in lowercase by ConnectionFactory; "http" is the only type listed. */
	public String getConnectionType() {
		return System.getProperty("agilo.connection.type", "http");
	}

	public String getConnectionMarshaller() {
		return System.getProperty("agilo.connection.marshaller", "de.fraunhofer.ipsi.agilo.common.marshalling.DefaultMarshaller");
	}

	public String getWebserverName() {
		return System.getProperty("agilo.webserver.name", "localhost");
	}

	public int getWebserverPort() {
		return Integer.getInteger("agilo.webserver.port", 8080).intValue();
	}

	/** A request path starting with "/". */
	public String getHttpConnectionConnectURL() {
		return System.getProperty("agilo.httpconnection.connectURL", "/agilo/connect");
	}

	/** A request path starting with "/". */
	public String getHttpConnectionMessageURL() {
		return System.getProperty("agilo.httpconnection.messageURL", "/agilo/message");
	}

	/** In ms. */
	public int getHttpConnectionReconnectWait() {
		return Integer.getInteger("agilo.httpconnection.reconnectWait", 2000).intValue();
	}

	/** In ms. */
	public int getHttpConnectionPollInterval() {
		return Integer.getInteger("agilo.httpconnection.pollInterval", 50).intValue();
	}

	/** In bytes; must be greater than zero. */
	public int getHttpConnectionMaxRequestSize() {
		return Integer.getInteger("agilo.httpconnection.maxRequestSize", 32768).intValue();
	}
}
