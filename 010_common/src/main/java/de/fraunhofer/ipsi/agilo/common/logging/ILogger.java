/*
 * Logging contract with fatal, error, warn, info, debug and trace methods, each also taking an
 * optional Throwable, plus listener registration and enabled checks for info, debug and trace.
 */
package de.fraunhofer.ipsi.agilo.common.logging;

import de.fraunhofer.ipsi.agilo.common.util.SystemHelper;

public interface ILogger {

    /** Line separator: Linux: "\n", Windows: "\r\n" **/
    String LF = SystemHelper.LINE_SEP;

    void addListener(final ILogListener listener);

    void removeListener(final ILogListener listener);
    
	void fatal(final Object message);

	void fatal(final Object message, final Throwable t);

	void error(final Object message);

	void error(final Object message, final Throwable t);
	
	void warn(final Object message);

	void warn(final Object message, final Throwable t);
	
	/**
	 * Callers can test these before building costly messages, though SystemOutLogger answers true
	 * while printing only warn and above.
	 */
	boolean isInfoEnabled();

	void info(final Object message);

	void info(final Object message, final Throwable t);
	
	boolean isDebugEnabled();

	void debug(final Object message);

	void debug(final Object message, final Throwable t);
	
	boolean isTraceEnabled();
	
	void trace(final Object message);
	
	void trace(final Object message, final Throwable t);
	
}
