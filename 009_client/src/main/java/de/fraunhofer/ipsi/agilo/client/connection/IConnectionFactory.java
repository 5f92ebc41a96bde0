/*
 * Contract for one connection-type strategy; ConnectionFactory creates implementations by class
 * name, so each needs an accessible no-argument constructor.
 */
package de.fraunhofer.ipsi.agilo.client.connection;

import de.fraunhofer.ipsi.agilo.client.main.ClientProperties;
import de.fraunhofer.ipsi.agilo.client.module.IClientModuleRegistry;
import de.fraunhofer.ipsi.agilo.common.connection.IConnection;
import de.fraunhofer.ipsi.agilo.common.marshalling.IMarshaller;

public interface IConnectionFactory {
	public abstract IConnection createConnection(String serverName, int serverPort, ClientProperties props, IClientModuleRegistry registry, IMarshaller marshaller);
}
