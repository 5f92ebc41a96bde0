/*
 * Base for life cycle objects that keeps starting, started and stopping flags around the subclass
 * hooks doStartup and doShutdown. startup rejects a call while already starting and runs doStartup
 * only when not yet started. shutdown runs doShutdown when started or starting, then clears both
 * flags. One lazily created logger is shared by all instances.
 */
package de.fraunhofer.ipsi.agilo.common.main;

import de.fraunhofer.ipsi.agilo.common.debug.Assert;
import de.fraunhofer.ipsi.agilo.common.logging.ILogger;
import de.fraunhofer.ipsi.agilo.common.logging.LogFactory;

/**
 * Abstract base class for all life cycle objects to provide a general
 * implementation of {@link #isStarted()} and {@link #isStarting()}.
 */
public abstract class AbstractLifeCycle implements ILifeCycle {
    /**
     * Static, so every subclass instance shares the one logger that initLoggerIfNecessary creates.
     */
    private static ILogger log;
    private volatile boolean starting;
    private volatile boolean started;
    private volatile boolean stopping;

	public boolean isStarted() {
		return started;
	}
	
	public boolean isStarting() {
		return starting;
	}

    public void startup() throws Exception {
        // A second startup call while one is still in progress fails this assertion.
        Assert.isTrue(!isStarting(), "Lifecycle already starting");
        this.starting = true;
        
        initLoggerIfNecessary();
        if (!this.started) {
            // If doStartup throws, the lines after it are skipped, so started stays false and
            // starting stays true.
            doStartup();
            this.started = true;
        } else {
            log.debug("Ignoring Lifecycle startup (already running)");
        }
        this.starting = false;
    }
    
    protected abstract void doStartup() throws Exception;

	public boolean isStopping() {
		return stopping;
	}

    public void shutdown() {
        this.stopping = true;

        initLoggerIfNecessary();
        // Includes the starting case so that a shutdown arriving during startup still calls
        // doShutdown.
        if (isStarted() || isStarting()) {
            doShutdown();
            this.started = false;
            this.starting = false;
        } else {
            log.debug("Ignoring Lifecycle shutdown (not running)");
        }
        this.stopping = false;
    }

    protected abstract void doShutdown();
    
    
    private void initLoggerIfNecessary() {
        if (log == null) {
        	// The logger is named after this base class, not the subclass.
        	log = LogFactory.getLogger(AbstractLifeCycle.class);
        }
        // Fails only if LogFactory returned null.
        Assert.isTrue(log != null);
    }
    
}
