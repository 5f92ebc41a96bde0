/*
 * Starts the client and the server through Main in one JVM and checks them over loopback HTTP. The
 * tests cover connecting with retries, ordered delivery of messages larger than the size limits,
 * synchronous requests, log-off on shutdown, reconnecting after a server restart, and licence
 * refusal. System properties set in setUp pick the server's EchoModule and the client's
 * RecordingModule, and tearDown clears them. The tests reach the client's connection through the
 * LicenseModule, which the registration listener catches when it starts. RecordingModule keeps its
 * instance, start count and received messages in static fields, which setUp resets.
 */
package de.fraunhofer.ipsi.agilo.client.main;

import static org.junit.Assert.*;

import de.fraunhofer.ipsi.agilo.client.connection.ConnectionFactory;
import de.fraunhofer.ipsi.agilo.client.connection.HttpConnectionToServer;
import de.fraunhofer.ipsi.agilo.client.license.LicenseModule;
import de.fraunhofer.ipsi.agilo.client.module.AbstractClientModule;
import de.fraunhofer.ipsi.agilo.client.module.ClientModuleRegistry;
import de.fraunhofer.ipsi.agilo.common.connection.AbstractConnection;
import de.fraunhofer.ipsi.agilo.common.connection.ConnectionStatus;
import de.fraunhofer.ipsi.agilo.common.connection.IConnection;
import de.fraunhofer.ipsi.agilo.common.logging.ILogListener;
import de.fraunhofer.ipsi.agilo.common.logging.LogEvent;
import de.fraunhofer.ipsi.agilo.common.logging.LogFactory;
import de.fraunhofer.ipsi.agilo.common.main.Main;
import de.fraunhofer.ipsi.agilo.common.message.IMessage;
import de.fraunhofer.ipsi.agilo.common.message.SynchronousMessage;
import de.fraunhofer.ipsi.agilo.common.message.filter.IMessageFilter;
import de.fraunhofer.ipsi.agilo.common.message.filter.MessageTypeFilter;
import de.fraunhofer.ipsi.agilo.common.module.BasicModuleRegistry;
import de.fraunhofer.ipsi.agilo.common.module.IAgiloModule;
import de.fraunhofer.ipsi.agilo.common.module.IModuleRegistrationListener;
import de.fraunhofer.ipsi.agilo.server.main.Server;
import de.fraunhofer.ipsi.agilo.server.module.AbstractMessageModule;

import java.io.File;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The client and the messaging-server stand-in, both started through Main, over loopback.
 */
public class ClientServerTest {

	/** A request the server's EchoModule answers with the same text. */
	public static class EchoMsg extends SynchronousMessage {
		private static final long serialVersionUID = 1L;
		/**
		 * The echo copies this text, so a test matches each response to its request by text.
		 */
		final String text;
		public EchoMsg(String text) { this.text = text; }
	}

	/** Answers every EchoMsg but "unanswered", which it only counts. */
	public static class EchoModule extends AbstractMessageModule {
		/**
		 * Static, so a test can wait until the server has actually received the unanswered
		 * request.
		 */
		static final AtomicInteger unanswered = new AtomicInteger();
		protected IMessageFilter createMessageFilter() { return new MessageTypeFilter(EchoMsg.class); }
		public void messageReceived(IMessage message) {
			// An "unanswered" request gets no response, which leaves its sender blocked in
			// sendRequestAndWait.
			if ("unanswered".equals(((EchoMsg)message).text))
				unanswered.incrementAndGet();
			else
				sendResponse(new EchoMsg(((EchoMsg)message).text), (EchoMsg)message);
		}
	}

	/** A client module that keeps the EchoMsgs it receives. */
	public static class RecordingModule extends AbstractClientModule {
		/**
		 * Set by the constructor, so tests can reach the instance that the client's registry
		 * created from the class name. It is volatile because the test thread polls it.
		 */
		static volatile RecordingModule instance;
		/**
		 * Counts doStartup calls; a count of 2 shows the modules were started again after a
		 * reconnect.
		 */
		static final AtomicInteger starts = new AtomicInteger();
		/**
		 * Filled by the connection's routing thread and drained by the tests with poll timeouts.
		 */
		static final BlockingQueue received = new LinkedBlockingQueue();
		public RecordingModule() { instance = this; }
		protected IMessageFilter createMessageFilter() { return new MessageTypeFilter(EchoMsg.class); }
		public void messageReceived(IMessage message) { received.add(message); }
		protected void doStartup() throws Exception { super.doStartup(); starts.incrementAndGet(); }
	}

	/**
	 * Every system property the tests set; tearDown clears all of them so no test inherits
	 * another's settings.
	 */
	private static final String[] PROPS = { "agilo.server.port", "agilo.server.modules", "agilo.webserver.port",
			"agilo.client.modules", "agilo.httpconnection.pollInterval", "agilo.httpconnection.reconnectWait",
			"agilo.httpconnection.maxRequestSize", "agilo.connection.type" };

	private Server server;
	private Client client;
	/** The licence module the client started; it holds the client's connection. */
	private volatile LicenseModule license;
	private final IModuleRegistrationListener licenseListener = new IModuleRegistrationListener() {
		public void moduleRegistered(String name, IAgiloModule module) { }
		public void moduleStarting(String name, IAgiloModule module) { }
		// Only moduleStarted acts. Client.doStartup starts the LicenseModule itself before the
		// connection starts, so license is set by the time startLifeCycle returns.
		public void moduleStarted(String name, IAgiloModule module) {
			if (module instanceof LicenseModule)
				license = (LicenseModule)module;
		}
		public void moduleStopping(String name, IAgiloModule module) { }
		public void moduleStopped(String name, IAgiloModule module) { }
		public void moduleDeregistered(String name, IAgiloModule module) { }
	};
	/**
	 * Synchronized because connection threads add statuses while the test thread reads the list.
	 */
	private final List statuses = Collections.synchronizedList(new ArrayList());

	@Before
	public void setUp() {
		RecordingModule.instance = null;
		RecordingModule.starts.set(0);
		RecordingModule.received.clear();
		EchoModule.unanswered.set(0);
		System.setProperty("agilo.server.modules", EchoModule.class.getName());
		System.setProperty("agilo.client.modules", RecordingModule.class.getName());
		// A 5 ms poll interval and a 50 ms reconnect wait keep the tests quick.
		System.setProperty("agilo.httpconnection.pollInterval", "5");
		System.setProperty("agilo.httpconnection.reconnectWait", "50");
		// A 1000-byte request limit, which the 2500- and 40000-character texts exceed.
		System.setProperty("agilo.httpconnection.maxRequestSize", "1000");
		new BasicModuleRegistry().addModuleRegistrationListener(licenseListener);
	}

	@After
	public void tearDown() {
		if (client != null) {
			// After the client has shut down, this also stops routing in the message handler of
			// the client's connection.
			Main.shutdownLifeCycle(client);
			((AbstractConnection)license.getConnection()).getMessageHandler().stopRouting();
		}
		// Removed so that this test's listener does not catch the licence module of the next test.
		new BasicModuleRegistry().removeModuleRegistrationListener(licenseListener);
		if (server != null)
			Main.shutdownLifeCycle(server);
		for (int i = 0; i < PROPS.length; i++)
			System.clearProperty(PROPS[i]);
	}

	private Server startServer(int port) {
		System.setProperty("agilo.server.port", Integer.toString(port));
		// With port 0 the server picks its own port, and the client is pointed at the port it
		// actually got.
		Server started = (Server)Main.startLifeCycle(Server.class.getName());
		System.setProperty("agilo.webserver.port", Integer.toString(started.getPort()));
		return started;
	}

	/** Starts server and client and waits until the client's modules run. */
	private void startBoth() throws Exception {
		server = startServer(0);
		client = (Client)Main.startLifeCycle(Client.class.getName());
		// Returns once the client has connected and its registry has started RecordingModule.
		waitFor(new Callable() {
			public Object call() { return RecordingModule.instance != null && RecordingModule.instance.isStarted(); }
		});
	}

	private static void waitFor(Callable condition) throws Exception {
		// Polls every 10 ms and fails with "timed out" after 10 seconds.
		long end = System.currentTimeMillis() + 10000;
		while (!Boolean.TRUE.equals(condition.call())) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
	}

	private static int freePort() throws Exception {
		// Binding port 0 gets a free port, and closing the socket lets the server bind that port
		// later.
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		return port;
	}

	private void recordStatuses(IConnection connection) {
		connection.addConnectionStatusListener((c, oldStatus, newStatus) -> statuses.add(newStatus));
	}

	private static String text(int length) {
		// Letters cycle from a to z, so text(5) gives "abcde" and text(28) ends with "ab".
		StringBuilder text = new StringBuilder();
		while (text.length() < length)
			text.append((char)('a' + text.length() % 26));
		return text.toString();
	}

	@Test
	public void clientConnectsStartsModulesAndExchangesMessagesInOrder() throws Exception {
		// The client starts first and retries until the server is up.
		int port = freePort();
		System.setProperty("agilo.webserver.port", Integer.toString(port));
		// The connection starts while nothing listens on the port yet, so it keeps retrying.
		client = (Client)Main.startLifeCycle(Client.class.getName());
		recordStatuses(license.getConnection());
		Thread.sleep(100);
		// After 100 ms of failed connects the connection is still DISCONNECTED.
		assertEquals(ConnectionStatus.DISCONNECTED, license.getConnection().getStatus());
		server = startServer(port);
		waitFor(() -> RecordingModule.instance != null && RecordingModule.instance.isStarted());
		// Once the server is up the connection goes to CONNECTED and then REGISTERED, and no other
		// change is recorded.
		assertEquals(List.of(ConnectionStatus.CONNECTED, ConnectionStatus.REGISTERED), statuses);

		// 40 kB exceed both the client's request size (1000) and the server's answer size (32 kB).
		String[] texts = { "first", text(40000), "third", text(2500), "fifth" };
		for (int i = 0; i < texts.length; i++)
			license.getConnection().sendMessage(new EchoMsg(texts[i]));
		// Each poll waits up to 10 seconds, and the echoes must come back in send order, the large
		// ones included.
		for (int i = 0; i < texts.length; i++) {
			EchoMsg echo = (EchoMsg)RecordingModule.received.poll(10, TimeUnit.SECONDS);
			assertNotNull("echo " + i, echo);
			assertEquals(texts[i], echo.text);
		}
	}

	@Test(timeout = 20000)
	public void sendRequestAndWaitReturnsTheResponseWithTheRequestsID() throws Exception {
		startBoth();
		final IConnection connection = license.getConnection();
		// A second thread waits at the same time under ID rr-2, so each waiting thread must get
		// the response with its own ID.
		FutureTask other = new FutureTask(() -> {
			EchoMsg request = new EchoMsg("other");
			request.setRequestResponseID("rr-2");
			return connection.sendRequestAndWait(request);
		});
		new Thread(other).start();
		EchoMsg request = new EchoMsg("mine");
		request.setRequestResponseID("rr-1");
		EchoMsg response = (EchoMsg)connection.sendRequestAndWait(request);
		EchoMsg otherResponse = (EchoMsg)other.get(10, TimeUnit.SECONDS);
		assertEquals("mine", response.text);
		assertEquals("rr-1", response.getRequestResponseID());
		assertEquals("other", otherResponse.text);
		assertEquals("rr-2", otherResponse.getRequestResponseID());
		// Answers handed to a waiting thread do not reach the listeners.
		assertTrue(RecordingModule.received.isEmpty());
	}

	/**
	 * Client.doShutdown waits up to 5 seconds for the log-off acknowledgement, so ending in under
	 * 4 seconds shows the acknowledgement arrived rather than the wait running out.
	 */
	@Test
	public void stoppingTheClientLogsOffAndEndsAfterTheServersAck() throws Exception {
		startBoth();
		IConnection connection = license.getConnection();
		String id = connection.getID();
		recordStatuses(connection);
		long start = System.currentTimeMillis();
		Main.shutdownLifeCycle(client);
		assertTrue(System.currentTimeMillis() - start < 4000);
		assertEquals(List.of(ConnectionStatus.LOGGING_OFF, ConnectionStatus.LOGGED_OFF, ConnectionStatus.DISCONNECTED), statuses);
		// The server no longer knows the client's connection ID.
		assertNull(server.getConnection(id));
	}

	@Test
	public void clientReconnectsToARestartedServerAndRestartsItsModules() throws Exception {
		startBoth();
		final IConnection connection = license.getConnection();
		String oldID = connection.getID();
		// EchoModule only counts this request, so its sender is still waiting when the server
		// restarts.
		FutureTask pending = new FutureTask(() -> {
			EchoMsg request = new EchoMsg("unanswered");
			request.setRequestResponseID("rr-lost");
			return connection.sendRequestAndWait(request);
		});
		new Thread(pending).start();
		// Makes sure the server received the request before it is stopped.
		waitFor(() -> EchoModule.unanswered.get() == 1);
		int port = server.getPort();
		Main.shutdownLifeCycle(server);
		// The same port keeps the client's configured address valid for the reconnect.
		server = startServer(port);
		// A new connection ID together with a second module start shows the client reconnected to
		// a new server-side connection and started its modules again.
		waitFor(() -> !oldID.equals(connection.getID()) && RecordingModule.starts.get() == 2
				&& RecordingModule.instance.isStarted());
		assertEquals(ConnectionStatus.REGISTERED, connection.getStatus());
		// The answer to a request sent over the old connection will never come: the wait ends.
		try {
			pending.get(10, TimeUnit.SECONDS);
			fail();
		} catch (ExecutionException e) {
			// FutureTask wraps what sendRequestAndWait threw, which here must be an
			// InterruptedException.
			assertTrue(e.getCause() instanceof InterruptedException);
		}
		// The message IDs start again from 0 on the new connection.
		connection.sendMessage(new EchoMsg("again"));
		assertEquals("again", ((EchoMsg)RecordingModule.received.poll(10, TimeUnit.SECONDS)).text);
	}

	@Test
	public void licenseModuleReceivesTheRefusalAndLogsFatal() throws Exception {
		// Collects the messages of FATAL log events, which may be logged from connection threads.
		final List fatal = Collections.synchronizedList(new ArrayList());
		ILogListener listener = new ILogListener() {
			public void logged(LogEvent evt) {
				if ("FATAL".equals(evt.getLevel()))
					fatal.add(evt.getMessage());
			}
		};
		LogFactory.addLogListener(listener);
		try {
			// The server grants no licence, yet the client still starts its modules, so startBoth
			// returns.
			startBoth();
			// The module marks the licence invalid before it logs.
			waitFor(() -> fatal.contains("License is invalid: This server grants no licence"));
			assertFalse(license.isLicenseValid());
		} finally {
			// Removes the listener even when the wait times out.
			LogFactory.removeLogListener(listener);
		}
	}

	@Test
	public void systemExitLicenseModuleEndsTheClientJvmWithStatus1() throws Exception {
		server = startServer(0);
		// Runs Main with the Client in a separate JVM on the same class path, because
		// SystemExitLicenseModule ends the JVM it runs in; the child's output is discarded.
		Process child = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"-cp", System.getProperty("java.class.path"),
				"-Dagilo.webserver.port=" + server.getPort(),
				"-Dagilo.client.licenseModule=SystemExitLicenseModule",
				Main.class.getName(), Client.class.getName())
				.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		// waitFor returns false if the child is still running after 20 seconds.
		assertTrue(child.waitFor(20, TimeUnit.SECONDS));
		assertEquals(1, child.exitValue());
	}

	@Test
	public void connectionFactoryBuildsTheHttpConnectionFromClientProperties() throws Exception {
		server = startServer(0);
		ClientProperties props = new ClientProperties();
		ClientModuleRegistry registry = new ClientModuleRegistry();
		// The type "Pigeon" with a registry succeeds below, so this IllegalArgumentException comes
		// from the null registry.
		System.setProperty("agilo.connection.type", "Pigeon");
		try {
			ConnectionFactory.createConnection(null, -1, null, props);
			fail();
		} catch (IllegalArgumentException expected) {
		}
		// An unknown type falls back to http; name, port and paths come from the properties.
		HttpConnectionToServer connection = (HttpConnectionToServer)ConnectionFactory.createConnection(null, -1, registry, props);
		// 1000 is the maximum request size that setUp put into the system properties.
		assertEquals(1000, connection.getMaxRequestSize());
		// As in Client.doStartup, the registry gets the connection before the connection starts,
		// since the connection starts the registry once it connects.
		registry.setConnection(connection);
		connection.startup();
		try {
			waitFor(() -> connection.getStatus() == ConnectionStatus.REGISTERED);
		} finally {
			connection.shutdown();
			// Also stops the handler's routing, as tearDown does for the client.
			connection.getMessageHandler().stopRouting();
		}
		// An empty type is refused even with a registry.
		System.setProperty("agilo.connection.type", "");
		try {
			ConnectionFactory.createConnection(null, -1, registry, props);
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}
}
