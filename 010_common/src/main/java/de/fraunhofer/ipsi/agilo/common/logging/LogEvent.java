/*
 * Record of one log entry: timestamp, level, thread, logger name, context, message and optional
 * Throwable, all set in the constructor and exposed only through getters. toString renders it as
 * one text line using the same date pattern SystemOutLogger prints, then appends the stack trace
 * when a Throwable is present. SystemOutLogger builds these and passes them to ILogListener
 * callbacks.
 */
package de.fraunhofer.ipsi.agilo.common.logging;

import de.fraunhofer.ipsi.agilo.common.util.SystemHelper;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogEvent {

    /**
     * The pattern ends with a space, so the formatted date is already separated from the thread
     * bracket that follows it.
     */
    private static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss,SSS ");
    
	/**
	 * Milliseconds since the epoch; SystemOutLogger passes the value it read from
	 * System.currentTimeMillis.
	 */
	private long timestamp;
    private String level;
    private String threadName;
    private String loggerName;
    /**
     * SystemOutLogger always supplies an empty string here.
     */
    private String context;
    private String message;
    private Throwable throwable;
    
    /**
     * @param timestamp
     * @param level
     * @param context
     * @param message
     */
    public LogEvent(final long timestamp, 
    		         final String level, 
    		         final String threadName, 
    		         final String loggerName, 
    		         final String context, 
    		         final String message, 
    		         final Throwable throwable) {
    	this.timestamp = timestamp;
        this.level = level;
        this.threadName = threadName;
        this.loggerName = loggerName;
        this.context = context;
        this.message = message;
        this.throwable = throwable;
    }

    /**
     * @return the timestamp
     */
    public long getTimestamp() {
        return timestamp;
    }
    
    /**
     * @return the level
     */
    public String getLevel() {
        return level;
    }

    /**
     * @return the threadName
     */
    public String getThreadName() {
        return threadName;
    }

    /**
     * @return the loggerName
     */
    public String getLoggerName() {
        return loggerName;
    }

    /**
     * @return the context
     */
    public String getContext() {
        return context;
    }

    /**
     * @return the message
     */
    public String getMessage() {
        return message;
    }
    
    /**
     * @return the throwable
     */
    public Throwable getThrowable() {
        return throwable;
    }

    /**
     * Creates one log line from the information of the LogEvent
     */
    public String toString() {
    	
        // Layout is date, [thread], level, logger name, context, " - ", message; with thread main,
        // level WARN, name common.X and empty context, this gives "<date> [main] WARN common.X  -
        // text", where the empty context leaves a double space.
        final StringBuffer buf = new StringBuffer();
        
        //Date
        buf.append(FORMAT.format(new Date(this.timestamp)));
        //Thread name 
        buf.append("[").append(this.threadName).append("] ");
        //Log level
        buf.append(this.level).append(" ");
        //LoggerName
        buf.append(this.loggerName).append(" ");
        //Context
        buf.append(this.context).append(" - ");
        //Message
        buf.append(this.message);
        
        // The stack trace starts on its own line after the platform line separator;
        // printStackTrace writes into the StringWriter, so the trace becomes part of the returned
        // string instead of going to a stream.
        if (this.throwable != null) {
        	
        	buf.append(SystemHelper.LINE_SEP);
        	
        	final StringWriter stringWriter = new StringWriter();
        	this.throwable.printStackTrace(new PrintWriter(stringWriter));
        	buf.append(stringWriter.toString());
        }
        
        return buf.toString();
    }
}
