/*
 * Builds client connections by picking a connection-type factory from a table of class names,
 * which is loaded from a classpath properties resource when the class initialises.
 * createConnection checks its arguments and builds the marshaller from a configured class name. It
 * then looks up the factory for the lower-cased connection type, falling back to the "http" entry
 * when the type is unknown. Factory instances are created by reflection on first use and cached
 * per type in a shared static table, so later requests for the same type reuse one instance.
 */
package de.fraunhofer.ipsi.agilo.client.connection;

import de.fraunhofer.ipsi.agilo.client.main.ClientProperties;
import de.fraunhofer.ipsi.agilo.client.module.IClientModuleRegistry;
import de.fraunhofer.ipsi.agilo.common.connection.IConnection;
import de.fraunhofer.ipsi.agilo.common.logging.ILogger;
import de.fraunhofer.ipsi.agilo.common.logging.LogFactory;
import de.fraunhofer.ipsi.agilo.common.marshalling.DefaultMarshaller;
import de.fraunhofer.ipsi.agilo.common.marshalling.IMarshaller;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Properties;

public class ConnectionFactory {
	private static final ILogger log = LogFactory.getLogger(ConnectionFactory.class);
	private static final String DEFAULT_CONNECTION_TYPE = "http";
	/**
	 * Maps lower-case connection type keys to factory class names; filled once by the static block
	 * below.
	 */
	private static Properties factoryClassNames = new Properties();
	/**
	 * Factory instances keyed by lower-cased type, filled lazily by getFactoryInstance.
	 */
	private static Hashtable factories = new Hashtable();

	static {
		// The resource name resolves relative to this class's package; an IOException is only
		// logged, leaving the table as loaded so far.
		try (InputStream inputStream = ConnectionFactory.class.getResourceAsStream("res/factories.properties")) {
			factoryClassNames.load(inputStream);
		} catch (IOException e) {
			log.fatal("Failed to load connection factories from classpath", e);
		}
	}

	/**
	 * Private so the class is used only through its static methods.
	 */
	private ConnectionFactory() {
	}

	public static IConnection createConnection(String serverName, int serverPort, IClientModuleRegistry registry, ClientProperties props) {
		if (registry == null)
			throw new IllegalArgumentException("ClientModuleRegistry must not be null");
		if (props == null)
			throw new IllegalArgumentException("ClientProperties must not be null");
		String type = props.getConnectionType();
		if (type == null || type.length() == 0)
			throw new IllegalArgumentException("Connection type must not be null or empty");
		// The marshaller never ends up null here: a bad or null class name makes createMarshaller
		// return a DefaultMarshaller.
		IMarshaller marshaller = createMarshaller(props.getConnectionMarshaller());
		// Lower-casing makes the type match case-insensitive, e.g. "HTTP" and "Http" both look up
		// the "http" key.
		IConnectionFactory factory = getFactoryInstance(type.toLowerCase());
		if (factory == null) {
			log.warn("Unknown connection type: " + type + " - Returning default connection (HTTP)");
			factory = getFactoryInstance(DEFAULT_CONNECTION_TYPE);
		}
		return factory.createConnection(serverName, serverPort, props, registry, marshaller);
	}

	private static IConnectionFactory getFactoryInstance(String connType) {
		String type = connType.toLowerCase();
		// A cached instance wins; the properties table is consulted only on a cache miss.
		IConnectionFactory factory = (IConnectionFactory)factories.get(type);
		if (factory == null) {
			String className = factoryClassNames.getProperty(type);
			if (className != null) {
				factory = createFactoryInstance(className);
				// Failed instantiations are not cached, so the reflective creation is retried on
				// every later request for that type.
				if (factory != null) {
					factories.put(type, factory);
				}
			}
		}
		return factory;
	}

	/**
	 * Each caught reflection failure is logged and becomes a null result, which getFactoryInstance
	 * treats like an unknown type.
	 */
	private static IConnectionFactory createFactoryInstance(String className) {
		try {
			log.trace("Creating ConnectionFactory: " + className);
			IConnectionFactory factory = (IConnectionFactory)Class.forName(className).newInstance();
			log.debug("ConnectionFactory created: " + className);
			return factory;
		} catch (InstantiationException e) {
			log.error("Failed to instantiate IConnectionFactory instance: " + className, e);
		} catch (IllegalAccessException e) {
			log.error("Failed to access IConnectionFactory instance: " + className, e);
		} catch (ClassNotFoundException e) {
			log.error("IConnectionFactory implementation not found: " + className, e);
		} catch (ClassCastException e) {
			log.error("Class found but it does not implement IConnectionFactory: " + className, e);
		} catch (NoClassDefFoundError e) {
			log.error("IConnectionFactory implementation not found: " + className, e);
		}
		return null;
	}

	/**
	 * Any exception, including the one from a null class name, yields a DefaultMarshaller instead
	 * of failing the connection.
	 */
	private static IMarshaller createMarshaller(String marshallerClassName) {
		try {
			return (IMarshaller)Class.forName(marshallerClassName).newInstance();
		} catch (Exception e) {
			log.error("Failed to create marshaller from class name: " + marshallerClassName + " - Returning default implementation", e);
			return new DefaultMarshaller();
		}
	}
}
