package de.fraunhofer.ipsi.agilo.client.module;

/**
 * The client's modules as the connection sees them: it starts them after its first connect, and
 * stops and starts them again after it reconnects to a new server-side connection.
 */
public interface IClientModuleRegistry {

	/**
	 * Starts all modules. May throw the unchecked ModuleWillBeShutdownException when the calling
	 * thread is interrupted.
	 */
	void startup() throws Exception;

	/** Stops all modules; they can be started again. */
	void shutdown();
}
