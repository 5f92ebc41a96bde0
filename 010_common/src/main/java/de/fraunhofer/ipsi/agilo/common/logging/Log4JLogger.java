/*
 * Passes every ILogger call straight to a log4j Logger chosen by name, while all instances share
 * one static set of listeners. Adding the first listener attaches a single appender to the root
 * logger, and removing the last one detaches it again. The appender turns events that reach the
 * root logger at warn or above into LogEvents and hands each one to a snapshot of the listeners.
 */
package de.fraunhofer.ipsi.agilo.common.logging;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.apache.log4j.spi.ThrowableInformation;

import java.util.HashSet;

/**
 * Logger over the log4j 1.x API. Listeners are static, like in SystemOutLogger: one appender on
 * the log4j root logger hands them every warn, error and fatal event.
 */
class Log4JLogger implements ILogger {

	/**
	 * Raw set of ILogListener shared by every instance and guarded by its own monitor; whether it
	 * is empty decides whether the appender is attached.
	 */
	private static final HashSet listeners = new HashSet();

	private static final ListenerAppender appender = new ListenerAppender();

	private final Logger logger;

	/**
	 * A null name gives the root logger.
	 */
	Log4JLogger(final String name) {
		this.logger = name == null ? Logger.getRootLogger() : Logger.getLogger(name);
	}

	public void addListener(ILogListener listener) {
		synchronized (listeners) {
			// Checking and adding under the same lock means two threads adding the first listener
			// at once still attach the appender only once.
			if (listeners.isEmpty()) {
				Logger.getRootLogger().addAppender(appender);
			}
			listeners.add(listener);
		}
	}

	public void removeListener(ILogListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
			if (listeners.isEmpty()) {
				Logger.getRootLogger().removeAppender(appender);
			}
		}
	}

	public void fatal(Object message) {
		logger.fatal(message);
	}

	public void fatal(Object message, Throwable t) {
		logger.fatal(message, t);
	}

	public void error(Object message) {
		logger.error(message);
	}

	public void error(Object message, Throwable t) {
		logger.error(message, t);
	}

	public void warn(Object message) {
		logger.warn(message);
	}

	public void warn(Object message, Throwable t) {
		logger.warn(message, t);
	}

	public boolean isInfoEnabled() {
		return logger.isInfoEnabled();
	}

	public void info(Object message) {
		logger.info(message);
	}

	public void info(Object message, Throwable t) {
		logger.info(message, t);
	}

	public boolean isDebugEnabled() {
		return logger.isDebugEnabled();
	}

	public void debug(Object message) {
		logger.debug(message);
	}

	public void debug(Object message, Throwable t) {
		logger.debug(message, t);
	}

	public boolean isTraceEnabled() {
		return logger.isTraceEnabled();
	}

	public void trace(Object message) {
		logger.trace(message);
	}

	public void trace(Object message, Throwable t) {
		logger.trace(message, t);
	}

	/**
	 * Turns log4j events of level warn and above into LogEvents for the listeners, on the
	 * thread that logged.
	 */
	private static final class ListenerAppender extends AppenderSkeleton {

		ListenerAppender() {
			// With the threshold at WARN, AppenderSkeleton drops info, debug and trace events
			// before append is called.
			setThreshold(Level.WARN);
		}

		protected void append(LoggingEvent event) {
			ThrowableInformation info = event.getThrowableInformation();
			// The NDC is null when nothing was pushed, so the LogEvent gets "" instead.
			String context = event.getNDC();
			LogEvent logEvent = new LogEvent(event.getTimeStamp(),
			                                 event.getLevel().toString(),
			                                 event.getThreadName(),
			                                 event.getLoggerName(),
			                                 context == null ? "" : context,
			                                 event.getRenderedMessage(),
			                                 info == null ? null : info.getThrowable());
			Object[] current;
			synchronized (listeners) {
				// Listeners are called from a copy taken under the lock, so a listener that adds
				// or removes listeners does not change the set being iterated.
				current = listeners.toArray();
			}
			for (int i = 0; i < current.length; i++) {
				((ILogListener) current[i]).logged(logEvent);
			}
		}

		public void close() {
		}

		public boolean requiresLayout() {
			// False tells log4j that no layout is needed, since append reads the event fields
			// directly.
			return false;
		}
	}
}
