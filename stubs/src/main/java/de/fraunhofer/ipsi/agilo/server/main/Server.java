package de.fraunhofer.ipsi.agilo.server.main;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import de.fraunhofer.ipsi.agilo.common.connection.ConnectionStatus;
import de.fraunhofer.ipsi.agilo.common.connection.IConnection;
import de.fraunhofer.ipsi.agilo.common.license.LicenseInvalidMessage;
import de.fraunhofer.ipsi.agilo.common.logging.ILogger;
import de.fraunhofer.ipsi.agilo.common.logging.LogFactory;
import de.fraunhofer.ipsi.agilo.common.main.AbstractLifeCycle;
import de.fraunhofer.ipsi.agilo.common.message.IMessageHandler;
import de.fraunhofer.ipsi.agilo.common.module.BasicModuleRegistry;
import de.fraunhofer.ipsi.agilo.common.module.IAgiloModule;
import de.fraunhofer.ipsi.agilo.common.module.ModuleDefinition;
import de.fraunhofer.ipsi.agilo.server.connection.HttpConnectionToClient;
import de.fraunhofer.ipsi.agilo.server.message.ServerMessageHandler;
import de.fraunhofer.ipsi.agilo.server.module.AbstractMessageModule;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stands in for the messaging server that the HTTP polling client talks to (the server is not in
 * the checkout). Started by class name through {@link de.fraunhofer.ipsi.agilo.common.main.Main},
 * it serves HTTP on the loopback address:
 * <ul>
 * <li>GET on the connect path answers with a "connection-id" header: the same ID when the client
 * names a connection that is still open (id parameter), otherwise a new connection;</li>
 * <li>POST on the message path (?id=...) feeds the body to that connection, moves its out buffer
 * to the client's "last-received-id"/"bytes-received" headers, and answers with its own headers
 * and up to 32 kB of its messages. A poll for an unknown connection is closed unanswered, so the
 * client connects again.</li>
 * </ul>
 * Every new connection is first sent a {@link LicenseInvalidMessage}: this stand-in is the
 * client's only licence authority, and it grants no licence.
 * <p>
 * Settings (system properties): "agilo.server.port" (default 8080, 0 picks a free port),
 * "agilo.httpconnection.connectURL" and "agilo.httpconnection.messageURL" (the paths, as for the
 * client), and "agilo.server.modules", the server module classes, comma separated. The modules
 * run in a BasicModuleRegistry, registered under their class names and started in that order.
 */
public class Server extends AbstractLifeCycle {

	private static final ILogger log = LogFactory.getLogger(Server.class);

	private static final int MAX_RESPONSE_SIZE = 32768;

	private HttpServer httpServer;
	private IMessageHandler messageHandler;
	private BasicModuleRegistry registry;
	/** Maps a connection ID to its HttpConnectionToClient. */
	private Map connections;

	protected void doStartup() throws Exception {
		connections = Collections.synchronizedMap(new HashMap());
		messageHandler = new ServerMessageHandler(true);
		registry = new BasicModuleRegistry();
		List definitions = new ArrayList();
		String[] classNames = System.getProperty("agilo.server.modules", "").split(",");
		for (int i = 0; i < classNames.length; i++) {
			if (classNames[i].trim().length() > 0)
				definitions.add(new ModuleDefinition(classNames[i].trim(), classNames[i].trim(), null, false, false, false, null));
		}
		registry.registerModules(definitions);
		for (Iterator it = registry.getModuleNames().iterator(); it.hasNext();) {
			IAgiloModule module = registry.lookup((String)it.next());
			if (module instanceof AbstractMessageModule)
				((AbstractMessageModule)module).setServer(this);
		}
		registry.startupAllModules();

		httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(),
				Integer.getInteger("agilo.server.port", 8080).intValue()), 0);
		httpServer.createContext(System.getProperty("agilo.httpconnection.connectURL", "/agilo/connect"), new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				connect(exchange);
			}
		});
		httpServer.createContext(System.getProperty("agilo.httpconnection.messageURL", "/agilo/message"), new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				poll(exchange);
			}
		});
		// No executor is set, so one thread handles all requests, one after the other: the polls
		// of a connection never overlap.
		httpServer.start();
		log.info("Server listening on " + httpServer.getAddress());
	}

	protected void doShutdown() {
		httpServer.stop(0);
		for (Iterator it = new ArrayList(connections.values()).iterator(); it.hasNext();) {
			((IConnection)it.next()).shutdown();
		}
		connections.clear();
		registry.shutdownAllModules(true);
		messageHandler.stopRouting();
	}

	private void connect(HttpExchange exchange) throws IOException {
		String oldID = (String)query(exchange).get("id");
		HttpConnectionToClient connection = (HttpConnectionToClient)connections.get(oldID);
		if (connection == null) {
			connection = new HttpConnectionToClient(UUID.randomUUID().toString(), messageHandler);
			connections.put(connection.getID(), connection);
			log.info("New connection " + connection.getID() + " for " + exchange.getRemoteAddress());
			connection.sendMessage(new LicenseInvalidMessage("This server grants no licence"));
		}
		exchange.getResponseHeaders().set("connection-id", connection.getID());
		exchange.sendResponseHeaders(200, -1);
		exchange.close();
	}

	private void poll(HttpExchange exchange) throws IOException {
		HttpConnectionToClient connection = (HttpConnectionToClient)connections.get(query(exchange).get("id"));
		if (connection == null) {
			exchange.close();
			return;
		}
		connection.performRead(exchange.getRequestBody(), 0);
		Headers request = exchange.getRequestHeaders();
		connection.setWritePosition(Long.parseLong(request.getFirst("last-received-id")) + 1,
				Integer.parseInt(request.getFirst("bytes-received")));
		// The body is written first, since the headers that go before it must tell what was read.
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		connection.performWrite(body, MAX_RESPONSE_SIZE);
		exchange.getResponseHeaders().set("last-received-id", Long.toString(connection.getLastReceivedID()));
		exchange.getResponseHeaders().set("bytes-received", Integer.toString(connection.getCurrentMessageBytesRead()));
		exchange.sendResponseHeaders(200, body.size() == 0 ? -1 : body.size());
		body.writeTo(exchange.getResponseBody());
		exchange.close();
		// The ack to a LogoutMessage went out with this answer.
		if (connection.getStatus() == ConnectionStatus.LOGGED_OFF) {
			connections.remove(connection.getID());
			connection.shutdown();
		}
	}

	private static Map query(HttpExchange exchange) {
		Map params = new HashMap();
		String query = exchange.getRequestURI().getRawQuery();
		String[] pairs = query == null ? new String[0] : query.split("&");
		for (int i = 0; i < pairs.length; i++) {
			int eq = pairs[i].indexOf('=');
			if (eq > 0)
				params.put(pairs[i].substring(0, eq), pairs[i].substring(eq + 1));
		}
		return params;
	}

	/** The port the server listens on. */
	public int getPort() {
		return httpServer.getAddress().getPort();
	}

	public IMessageHandler getMessageHandler() {
		return messageHandler;
	}

	/** @return the open connection with this ID, or null */
	public IConnection getConnection(String id) {
		return (IConnection)connections.get(id);
	}
}
