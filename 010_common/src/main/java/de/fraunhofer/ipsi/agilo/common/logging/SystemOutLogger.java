/*
 * Console fallback logger that prints only warn, error and fatal entries to System.out. Each entry
 * is one line of timestamp, padded level, shortened logger name and message, followed by any stack
 * trace. After printing, it hands a new LogEvent to each registered ILogListener. The listener set
 * is static, so a listener added through any instance receives entries from all instances.
 */
package de.fraunhofer.ipsi.agilo.common.logging;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class SystemOutLogger implements ILogger {

    /**
     * Labels are padded to seven characters so the columns line up; doLog trims the padding before
     * notifying listeners.
     */
    private static final String FATAL   = "FATAL  ";
    private static final String ERROR   = "ERROR  ";
    private static final String WARN    = "WARN   ";
    private static final String INFO    = "INFO   ";
    private static final String DEBUG   = "DEBUG  ";
    private static final String TRACE   = "TRACE  ";
    
    private static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss,SSS ");
    private static final String AGILO_PACKAGE = "de.fraunhofer.ipsi.agilo.";
    
    /**
     * CopyOnWriteArraySet lets notifyListeners iterate while other threads add or remove
     * listeners, and ignores duplicate registrations.
     */
    private static Set listeners = new CopyOnWriteArraySet();
    /**
     * Per-instance Date reused for every timestamp; doLog only touches it while holding the FORMAT
     * lock.
     */
    private final Date date = new Date();
    private String name;

    SystemOutLogger(final String name) {
        this.name = name == null ? "ROOT" : name;
        // Example: de.fraunhofer.ipsi.agilo.common.main.Main becomes common.main.Main, while a
        // name equal to the prefix alone stays whole because the length check needs characters
        // after it.
        if(this.name.startsWith(AGILO_PACKAGE) && this.name.length() > AGILO_PACKAGE.length()) {
            this.name = this.name.substring(AGILO_PACKAGE.length()); 
        }
    }

    public synchronized void addListener(ILogListener listener) {
        listeners.add(listener);
    }

    public synchronized void removeListener(ILogListener listener) {
        listeners.remove(listener);
    }
    
    public void fatal(Object message) {
        doLog(message, FATAL, null);
    }

    public void fatal(Object message, Throwable t) {
        doLog(message, FATAL, t);   
    }
    
    public void error(Object message) {
    	doLog(message, ERROR, null);
    }

    public void error(Object message, Throwable t) {
        doLog(message, ERROR, t);        
    }    

    public void warn(Object message) {
    	doLog(message, WARN, null);
    }

    public void warn(Object message, Throwable t) {
        doLog(message, WARN, t);
    }

    /**
     * Answers true even though doLog discards info entries; debug and trace behave the same way.
     */
    public boolean isInfoEnabled() {
        return true;
    }

    public void info(Object message) {
        doLog(message, INFO, null);
    }

    public void info(Object message, Throwable t) {
        doLog(message, INFO, t);
    }
    
    public boolean isDebugEnabled() {
        return true;
    }

    public void debug(Object message) {
        doLog(message, DEBUG, null);
    }

    public void debug(Object message, Throwable t) {
        doLog(message, DEBUG, t);
    }
    
    public boolean isTraceEnabled() {
        return true;
    }

    public void trace(Object message) {
        doLog(message, TRACE, null);
    }

    public void trace(Object message, Throwable t) {
        doLog(message, TRACE, t);
    }    

    /**
     * Compares the padded labels by value; any other level returns without printing or notifying.
     */
    private void doLog(final Object message, final String level, final Throwable t) {

    	//Handle log level: only warn, error and fatal are printed
        if (level.equals(WARN) || level.equals(ERROR) || level.equals(FATAL)) {
            
        	// Read once so the printed line and the listener event carry the same instant.
        	final long now = System.currentTimeMillis();
        	final String timestamp;
        	// The format and the Date are shared, so only one thread at a time may use them.
        	synchronized (FORMAT) {
        		date.setTime(now);
        		timestamp = FORMAT.format(date);
        	}
            
            // String concatenation prints a null message as "null".
            System.out.println(timestamp + 
            				   level + 
            				   " " +  
            				   name + 
            				   " " +
            				   message);
            if (t != null) {
                t.printStackTrace(System.out);
            }
            // String.valueOf also turns a null message into "null", and listeners receive the
            // trimmed level such as "WARN".
            notifyListeners(now, level.trim(), String.valueOf(message), t);
        }
    }
    
    private void notifyListeners(final long timestamp, 
    							 final String level, 
    							 final String message, 
    							 final Throwable t) {
        // Taken from the calling thread, which is the thread that logged the entry.
        final String threadName = Thread.currentThread().getName();
        for (final Iterator listenerIt = listeners.iterator(); listenerIt.hasNext();) {
            final ILogListener listener = (ILogListener) listenerIt.next();
            // Each listener receives its own LogEvent with an empty context string.
            listener.logged(new LogEvent(timestamp, level, threadName, this.name, "", message, t));
        }
    }
    
    String getName() {
        return this.name;
    }
}
