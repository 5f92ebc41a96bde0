package de.fraunhofer.ipsi.agilo.common.logging;

/**
 * A thread that logs whatever its work throws and drops its {@link LogContext} when it ends.
 * The name is passed to Thread unchanged, since callers compare thread names.
 */
public abstract class LogThread extends Thread {

	private static final ILogger log = LogFactory.getLogger(LogThread.class);

	public LogThread(String name) {
		super(name);
	}

	public void run() {
		try {
			doRun();
		} catch (Throwable t) {
			log.error("Uncaught exception in thread " + getName(), t);
		} finally {
			LogContext.remove();
		}
	}

	/** The work of the thread. */
	protected abstract void doRun();
}
