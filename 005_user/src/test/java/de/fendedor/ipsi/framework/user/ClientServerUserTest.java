/*
 * Runs the user framework between a real server and client. Each server runs in a fresh
 * URLClassLoader over the test's class path whose parent is the platform loader, so the server's
 * classes and statics are separate from the client's. ServerSide's static methods are called by
 * reflection through onServer. setUp sets the ports, the module lists, a short poll interval and a
 * temporary persistency folder as system properties; tearDown shuts down the client, stops the
 * server and clears every property in PROPS. The restart test keeps that folder across two
 * servers, so the store is the only state the second server inherits.
 */
package de.fendedor.ipsi.framework.user;

import static org.junit.Assert.*;

import de.fendedor.ipsi.framework.user.client.AgiloClientUserFactory;
import de.fendedor.ipsi.framework.user.common.AllUsersModel;
import de.fendedor.ipsi.framework.user.common.Group;
import de.fendedor.ipsi.framework.user.common.MBActiveUsersModel;
import de.fendedor.ipsi.framework.user.common.MBActiveUsersModelObject;
import de.fendedor.ipsi.framework.user.common.User;
import de.fendedor.ipsi.framework.user.server.UserModule;
import de.fendedor.ipsi.replication.client.ClientReplicationModule;
import de.fendedor.ipsi.replication.server.modules.ServerReplicationModule;
import de.fendedor.ipsi.user.IUserFactory;
import de.fendedor.ipsi.user.UserFactory;
import de.fendedor.ipsi.user.UserManager;
import de.fraunhofer.ipsi.agilo.client.main.Client;
import de.fraunhofer.ipsi.agilo.common.connection.AbstractConnection;
import de.fraunhofer.ipsi.agilo.common.main.Main;
import de.fraunhofer.ipsi.agilo.server.main.Server;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The user framework through the messaging-server stand-in over loopback. Server and client keep
 * their state in statics (object manager, user factory, models), so each server runs in a class
 * loader of its own, driven through {@link ServerSide}; the client runs in the test's loader.
 */
public class ClientServerUserTest {

	/** The server's side of the tests, loaded in the server's class loader. */
	public static class ServerSide {
		/**
		 * Static in ServerSide, so each server loader holds its own copy, and stop ends the server
		 * that start created in the same loader.
		 */
		static Server server;

		public static int start() {
			server = (Server) Main.startLifeCycle(Server.class.getName());
			return server.getPort();
		}

		public static void stop() {
			Main.shutdownLifeCycle(server);
		}

		public static boolean userExists(String login) {
			// Requires both the factory's record and a non-null getUser result, so after a restart
			// it shows the user can be loaded from the store.
			return UserFactory.getFactory().userExists(login) && UserFactory.getFactory().getUser(login) != null;
		}

		/** Creates the user (false if it exists) and, if it is new, logs it in. */
		public static boolean createAndLogIn(String login) {
			// createUser returns null for a login that already exists, which makes this method
			// return false; the restart test relies on that at the end.
			User user = (User) UserFactory.getFactory().createUser(login);
			if (user != null)
				MBActiveUsersModel.getActiveUsersModelObject().addUser(user);
			return user != null;
		}

		/**
		 * The group is reached only through its members' group lists, so after a restart it exists
		 * only if it was stored along with the users.
		 */
		public static void makeGroup(String[] logins) {
			Group group = new Group();
			for (int i = 0; i < logins.length; i++)
				((User) UserFactory.getFactory().getUser(logins[i])).addToGroup(group);
		}

		/** All users, active users, each user's handle and online flag, and its first group. */
		public static String state() {
			List ids = AllUsersModel.getModel().getUsersList();
			StringBuilder s = new StringBuilder(ids + " active=" + MBActiveUsersModel.getActiveUsersModelObject().getUsersList());
			for (int i = 0; i < ids.size(); i++) {
				User user = (User) UserManager.getUserForUID(ids.get(i));
				s.append(" " + user.getHandleName() + "=" + user.isOnline() + " group=[");
				// Reads each user's first group, so state needs makeGroup to have run for every
				// listed user, or get(0) fails.
				List members = ((Group) user.getGroups().get(0)).getMembers();
				for (int j = 0; j < members.size(); j++)
					s.append((j > 0 ? "," : "") + ((User) members.get(j)).getHandleName() + (members.get(j) == UserManager.getUserForUID(((User) members.get(j)).getUID()) ? "" : "(copy)"));
				s.append("]");
			}
			return s.toString();
		}
	}

	/**
	 * Every property setUp or a test sets, so tearDown can clear them all; agilo.webserver.port is
	 * set only by the client test.
	 */
	private static final String[] PROPS = { "agilo.server.port", "agilo.server.modules", "agilo.webserver.port",
			"agilo.client.modules", "agilo.httpconnection.pollInterval", ServerReplicationModule.PERSISTENCY_FOLDER_PROPERTY };

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private URLClassLoader serverLoader;
	private Client client;

	@Before
	public void setUp() throws Exception {
		// Port "0"; the port actually in use is read back from start.
		System.setProperty("agilo.server.port", "0");
		System.setProperty("agilo.server.modules", ServerReplicationModule.class.getName() + "," + UserModule.class.getName());
		System.setProperty("agilo.client.modules", ClientReplicationModule.class.getName() + "," + AgiloClientUserFactory.class.getName());
		System.setProperty("agilo.httpconnection.pollInterval", "5");
		// A fresh folder per test, so each test begins with an empty store.
		System.setProperty(ServerReplicationModule.PERSISTENCY_FOLDER_PROPERTY, temp.newFolder("objects").getPath());
	}

	@After
	public void tearDown() throws Exception {
		if (client != null) {
			Main.shutdownLifeCycle(client);
			((AbstractConnection) client.getConnection()).getMessageHandler().stopRouting();
		}
		// Does nothing when no server loader is set.
		stopServer();
		for (int i = 0; i < PROPS.length; i++)
			System.clearProperty(PROPS[i]);
	}

	/** Starts a server in a new class loader. */
	private int startServer() throws Exception {
		String[] paths = System.getProperty("java.class.path").split(File.pathSeparator);
		URL[] urls = new URL[paths.length];
		for (int i = 0; i < paths.length; i++)
			urls[i] = new File(paths[i]).toURI().toURL();
		// With the platform loader as parent, application classes are defined again in this loader
		// instead of being delegated to the test's loader.
		serverLoader = new URLClassLoader(urls, ClassLoader.getPlatformClassLoader());
		return ((Integer) onServer("start")).intValue();
	}

	private void stopServer() throws Exception {
		if (serverLoader != null) {
			// Stop is called before the loader is closed; the loader is then cleared so tearDown
			// does not stop the same server twice.
			onServer("stop");
			serverLoader.close();
			serverLoader = null;
		}
	}

	private Object onServer(String method, Object... args) throws Exception {
		// Methods are matched by name only, and the first match is invoked with the given
		// arguments.
		Method[] methods = serverLoader.loadClass(ServerSide.class.getName()).getMethods();
		for (int i = 0; i < methods.length; i++)
			if (methods[i].getName().equals(method))
				return methods[i].invoke(null, args);
		throw new NoSuchMethodException(method);
	}

	@Test(timeout = 30000)
	public void clientCreatesAUserThroughTheServer() throws Exception {
		// The client reaches the server through this port, so it must be set before the client
		// starts.
		System.setProperty("agilo.webserver.port", Integer.toString(startServer()));
		client = (Client) Main.startLifeCycle(Client.class.getName());
		IUserFactory factory = UserFactory.getFactory();
		// Polls until the client's factory has been replaced and started; the test timeout bounds
		// the wait.
		while (!(factory instanceof AgiloClientUserFactory && ((AgiloClientUserFactory) factory).isStarted())) {
			Thread.sleep(10);
			factory = UserFactory.getFactory();
		}

		// The first name's spaces are trimmed in both the first name and the real name.
		User carl = (User) factory.createUser("carl", " Carl ", "Jones");
		assertEquals("carl", carl.getHandleName());
		assertFalse(carl.getPassword().equals("carl"));
		assertEquals(Arrays.asList("Carl Jones", "Carl", "Jones"), Arrays.asList(carl.getRealName(), carl.getFirstName(), carl.getLastName()));
		assertFalse(carl.isOnline());
		carl.setProperty("room", "lobby");
		assertEquals("lobby", carl.getProperty("room"));
		// Without names, the real name is the login.
		assertEquals("carl2", ((User) factory.createUser("carl2")).getRealName());

		// A duplicate login yields null and leaves the first user in place.
		assertNull(factory.createUser("carl", "Other", "Name"));
		assertSame(carl, factory.getUser("carl"));
		assertTrue(factory.userExists("carl"));
		assertFalse(factory.userExists("nobody"));
		// Asked in the server's loader, so this confirms the user reached the server.
		assertEquals(Boolean.TRUE, onServer("userExists", "carl"));
		assertEquals(Boolean.FALSE, onServer("userExists", "nobody"));
	}

	@Test(timeout = 30000)
	public void usersSurviveAServerRestartOfflineAndListedOnce() throws Exception {
		startServer();
		assertEquals(Boolean.TRUE, onServer("createAndLogIn", "ann"));
		assertEquals(Boolean.TRUE, onServer("createAndLogIn", "bob"));
		// Cast to Object so the array goes as one argument instead of becoming the varargs array
		// of two strings.
		onServer("makeGroup", (Object) new String[] { "ann", "bob" });
		assertEquals("[SharedU:ID:ann, SharedU:ID:bob] active=[SharedU:ID:ann, SharedU:ID:bob]"
				+ " ann=true group=[ann,bob] bob=true group=[ann,bob]", onServer("state"));
		// Closing the loader discards the server's statics; only the persistency folder carries
		// over.
		stopServer();

		startServer();
		// After the restart, nobody is active and both users are offline, but the group still
		// lists them, as the registered instances.
		assertEquals("[SharedU:ID:ann, SharedU:ID:bob] active=[]"
				+ " ann=false group=[ann,bob] bob=false group=[ann,bob]", onServer("state"));
		assertEquals(Boolean.TRUE, onServer("userExists", "bob"));
		// ann is found in the store, so creating her again fails.
		assertEquals(Boolean.FALSE, onServer("createAndLogIn", "ann"));
	}
}
