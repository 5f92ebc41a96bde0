package de.fendedor.ipsi.replication.server.modules;

import de.fendedor.ipsi.framework.ObjectReference;
import de.fendedor.ipsi.replication.server.PersistencyManager;
import de.fendedor.ipsi.replication.server.ServerObjectManager;
import de.fraunhofer.ipsi.agilo.common.module.AbstractAgiloModule;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The server module of the replication layer. Its start-up opens the store in the folder named
 * by the setting "agilo.server.persistencyFolder" (default "persistency"), installs a
 * ServerObjectManager over it as the ObjectReference handler and then runs the registered
 * initializers. Load it before the modules that register initializers (UserModule).
 */
public class ServerReplicationModule extends AbstractAgiloModule {

	public static final String PERSISTENCY_FOLDER_PROPERTY = "agilo.server.persistencyFolder";

	/**
	 * Prepares shared objects once the object manager and the store are up.
	 */
	public static interface ServerReplicationUserInitializer {
		void init();
	}

	private static List initializers = new ArrayList();

	private static boolean replicationUp;

	/**
	 * The initializer runs at each start-up of this module; at once if it is up already.
	 */
	public static void init(ServerReplicationUserInitializer initializer) {
		initializers.add(initializer);
		if (replicationUp) {
			initializer.init();
		}
	}

	protected void doStartup() throws Exception {
		File folder = new File(System.getProperty(PERSISTENCY_FOLDER_PROPERTY, "persistency"));
		ServerObjectManager.setManager(new ServerObjectManager(new PersistencyManager(folder)));
		ObjectReference.setHandler(ServerObjectManager.getManager());
		replicationUp = true;
		for (Iterator it = initializers.iterator(); it.hasNext();) {
			((ServerReplicationUserInitializer) it.next()).init();
		}
	}

	protected void doShutdown() {
		replicationUp = false;
	}
}
