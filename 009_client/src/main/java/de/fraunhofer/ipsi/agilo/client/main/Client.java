package de.fraunhofer.ipsi.agilo.client.main;

import de.fraunhofer.ipsi.agilo.client.connection.ConnectionFactory;
import de.fraunhofer.ipsi.agilo.client.license.LicenseModule;
import de.fraunhofer.ipsi.agilo.client.license.SystemExitLicenseModule;
import de.fraunhofer.ipsi.agilo.client.module.ClientModuleRegistry;
import de.fraunhofer.ipsi.agilo.common.connection.IConnection;
import de.fraunhofer.ipsi.agilo.common.main.AbstractLifeCycle;
import de.fraunhofer.ipsi.agilo.common.module.ModuleDefinition;

import java.util.ArrayList;
import java.util.List;

/**
 * The client, started by class name through {@link de.fraunhofer.ipsi.agilo.common.main.Main}.
 * It registers the licence module and the client modules named (by class, comma separated) in
 * the system property "agilo.client.modules", and starts the connection to the server that
 * {@link ClientProperties} names. The connection starts the modules once it has connected.
 * <p>
 * The licence module is always registered: the property "agilo.client.licenseModule" only picks
 * SystemExitLicenseModule instead of LicenseModule.
 */
public class Client extends AbstractLifeCycle {

	private ClientModuleRegistry registry;
	private IConnection connection;

	protected void doStartup() throws Exception {
		ClientProperties props = new ClientProperties();
		registry = new ClientModuleRegistry();
		LicenseModule license = System.getProperty("agilo.client.licenseModule", "").endsWith("SystemExitLicenseModule")
				? new SystemExitLicenseModule() : new LicenseModule();
		registry.registerModule(LicenseModule.MODULE_NAME, license, false);
		List definitions = new ArrayList();
		String[] classNames = System.getProperty("agilo.client.modules", "").split(",");
		for (int i = 0; i < classNames.length; i++) {
			if (classNames[i].trim().length() > 0)
				definitions.add(new ModuleDefinition(classNames[i].trim(), classNames[i].trim(), null, false, false, false, null));
		}
		registry.registerModules(definitions);
		connection = ConnectionFactory.createConnection(null, -1, registry, props);
		registry.setConnection(connection);
		// Started before the connection, so that the server's refusal, which may come with the
		// first poll, cannot arrive before the licence module listens. The registry's startup
		// after the connect finds it running.
		license.setConnection(connection);
		registry.startModule(LicenseModule.MODULE_NAME);
		connection.startup();
	}

	protected void doShutdown() {
		registry.shutdown();
		// Tells the server that the session ends; waits up to 5 seconds for its acknowledgement.
		connection.logoff(5000);
		connection.shutdown();
	}

	public IConnection getConnection() {
		return connection;
	}
}
