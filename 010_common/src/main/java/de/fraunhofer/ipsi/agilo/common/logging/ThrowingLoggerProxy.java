package de.fraunhofer.ipsi.agilo.common.logging;

/**
 * Passes every call to its delegate, then throws an IllegalStateException for every error
 * message, so tests and debugging runs stop where an error is logged. Turned on by
 * -Dagilo.logging.useThrowingLogger=true.
 * <p>
 * Fatal messages do not throw: the code after them must still run (DefaultErrorHandler rethrows
 * the failure of a required module, SystemExitLicenseModule ends the JVM).
 */
class ThrowingLoggerProxy implements ILogger {

	private final ILogger delegate;

	ThrowingLoggerProxy(final ILogger delegate) {
		this.delegate = delegate;
	}

	public void addListener(ILogListener listener) {
		delegate.addListener(listener);
	}

	public void removeListener(ILogListener listener) {
		delegate.removeListener(listener);
	}

	public void fatal(Object message) {
		delegate.fatal(message);
	}

	public void fatal(Object message, Throwable t) {
		delegate.fatal(message, t);
	}

	public void error(Object message) {
		delegate.error(message);
		throw new IllegalStateException(String.valueOf(message));
	}

	public void error(Object message, Throwable t) {
		delegate.error(message, t);
		throw new IllegalStateException(String.valueOf(message), t);
	}

	public void warn(Object message) {
		delegate.warn(message);
	}

	public void warn(Object message, Throwable t) {
		delegate.warn(message, t);
	}

	public boolean isInfoEnabled() {
		return delegate.isInfoEnabled();
	}

	public void info(Object message) {
		delegate.info(message);
	}

	public void info(Object message, Throwable t) {
		delegate.info(message, t);
	}

	public boolean isDebugEnabled() {
		return delegate.isDebugEnabled();
	}

	public void debug(Object message) {
		delegate.debug(message);
	}

	public void debug(Object message, Throwable t) {
		delegate.debug(message, t);
	}

	public boolean isTraceEnabled() {
		return delegate.isTraceEnabled();
	}

	public void trace(Object message) {
		delegate.trace(message);
	}

	public void trace(Object message, Throwable t) {
		delegate.trace(message, t);
	}
}
