package de.fraunhofer.ipsi.agilo.client.module;

import de.fraunhofer.ipsi.agilo.common.connection.IConnection;
import de.fraunhofer.ipsi.agilo.common.module.BasicModuleRegistry;
import de.fraunhofer.ipsi.agilo.common.module.IAgiloModule;

import java.util.Iterator;

/**
 * The registry of the client modules. Before it starts them it hands each client module the
 * connection set here.
 */
public class ClientModuleRegistry extends BasicModuleRegistry implements IClientModuleRegistry {

	private IConnection connection;

	public void setConnection(IConnection connection) {
		this.connection = connection;
	}

	public void startup() throws Exception {
		for (Iterator it = getModuleNames().iterator(); it.hasNext();) {
			IAgiloModule module = lookup((String)it.next());
			if (module instanceof AbstractClientModule)
				((AbstractClientModule)module).setConnection(connection);
		}
		startupAllModules();
	}

	/** The modules stay registered, so startup() starts them again. */
	public void shutdown() {
		shutdownAllModules(false);
	}
}
