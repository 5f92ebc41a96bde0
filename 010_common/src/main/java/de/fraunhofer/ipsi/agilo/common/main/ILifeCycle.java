package de.fraunhofer.ipsi.agilo.common.main;

/**
 * The interface for life cycle objects like components that have to follow a
 * specific life cycle.
 */
public interface ILifeCycle {

	/**
	 * Start the lifecycle
	 */
    void startup() throws Exception;

    /**
     * @return Returns <code>true</code> when the lifecycle is running and
     *         available for processing.
     */
    boolean isStarted();
    
    /**
     * @return Returns true when the life cycle is starting, but not yet running.
     */
    boolean isStarting();

    /**
     * Stop the lifecycle. Main's shutdown hook calls this for each registered object, the last
     * registered first.
     */
    void shutdown();
    
    /**
     * @return Returns true when the life cycle is shutting down, but not yet stopped.
     */
    boolean isStopping();
}
