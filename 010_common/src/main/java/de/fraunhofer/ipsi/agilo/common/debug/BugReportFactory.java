/*
 * Builds BugReport objects for a caught throwable, either while a listener handled a message or
 * anywhere else. Both public methods run the same steps: a one-line summary from the throwable's
 * class, this machine's name and the throwable's message; an HTML description with date and time,
 * causing class, machine, thread, the optional message and the stack trace; and a dump of the
 * system properties attached as "SystemProperties.txt". The throwable and thread must not be null,
 * since their methods are called without checks.
 */
package de.fraunhofer.ipsi.agilo.common.debug;

import de.fraunhofer.ipsi.agilo.common.message.IMessage;
import de.fraunhofer.ipsi.agilo.common.message.IMessageListener;
import de.fraunhofer.ipsi.agilo.common.util.IPHelper;
import de.fraunhofer.ipsi.agilo.common.util.StringHelper;
import de.fraunhofer.ipsi.agilo.common.util.SystemHelper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Helper class to create {@link BugReport} objects.
 * 
 *
 */
public class BugReportFactory {

	private static final DateFormat DATE_FORMAT = DateFormat.getDateInstance();
	/**
	 * This format is used only inside the block synchronized on DATE_FORMAT, so that one lock
	 * guards both shared formats.
	 */
	private static final DateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm:ss,SSS");
	
	private BugReportFactory() {
		
	}
	
	/**
	 * The listener's runtime class is reported as the causing module, so the listener must not be
	 * null.
	 */
	public static BugReport createFromMessage(
    		final Thread thread, final IMessage message,
    		final IMessageListener listener, final Throwable throwable) {
		
		BugReport report = new BugReport();
        report.setSummary( getSummary( throwable ) );
        
        report.setDescription( getDescription( thread, listener.getClass(), message, throwable ) );
        
        // -- Upload some system information for debugging purposes
        report.setUploadString( getSystemPropertiesString() );
        report.setUploadStringFileName( "SystemProperties.txt" );
        
        return report;
	}
	
    /**
     * Passes a null message, so the description ends with ":<br>" before the stack trace instead
     * of embedding a message.
     */
    public static BugReport createFromThrowable(final Thread thread,
    		                                    final Class causingClass,
    		                                    final Throwable throwable) {
    	
    	BugReport report = new BugReport();
    	report.setSummary( getSummary( throwable ) );
        
        report.setDescription( getDescription( thread, causingClass, null, throwable ) );
        
        // -- Upload some system information for debugging purposes
        report.setUploadString( getSystemPropertiesString() );
        report.setUploadStringFileName( "SystemProperties.txt" );
        
    	return report;
    }

    /**
     * Example: an exception whose getMessage() returns null yields "[name]: host - null", because
     * string concatenation prints null as "null".
     */
    private static String getSummary(final Throwable throwable) {
		return "[" + StringHelper.getClassName(throwable.getClass()) + "]: "
                     + IPHelper.getMyMachineName() + " - " + throwable.getMessage();
    }
	
    private static String getDescription(final Thread thread, final Class causingClass,
    		                             final IMessage message, final Throwable throwable) {
    	// One Date serves both formats so the date and time parts describe the same instant.
    	final Date now = new Date();

    	final StringBuffer buf = new StringBuffer();
    	// The description is an HTML fragment built with br and b tags. The message is inserted
    	// through its toString().
    	// The formats are shared, so only one thread at a time may use them.
    	synchronized (DATE_FORMAT) {
    		buf.append( DATE_FORMAT.format(now) ).append( " @ " ).append( TIME_FORMAT.format(now) ).append( "<br>" );
    	}
    	// Appending a Class uses Class.toString, so the text reads like "class a.b.Listener"
    	// including the "class " prefix.
    	buf.append( "<br>Module <b>" ).append( causingClass ).append( "</b> on machine '" );
    	buf.append( IPHelper.getMyMachineName() ).append( "' caught an " );
    	// Anything that is not an Exception, including Error subclasses, is reported as an
    	// "error".
    	if(throwable instanceof Exception) {
    		buf.append( "exception" );
    	} else {
    		buf.append( "error" );
    	}
    	buf.append( " that occurred in thread <b>'" );
    	buf.append( thread.getName() ).append( "'</b>" );
    	if(message != null) {
    		buf.append( " while processing message<br/><br/>" ).append( message ).append( "<br/><br/>" );
    	} else {
    		buf.append( ":<br>" );
    	}
        // The stack trace is appended exactly as printStackTrace prints it, with newline
        // characters rather than br tags.
        buf.append( getStackTraceString( throwable ) );
        
        return buf.toString();
    }

	private static String getSystemPropertiesString() {
		final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		final PrintStream printStream = new PrintStream( byteArrayOutputStream );
		SystemHelper.dumpProperties( printStream );
		// Flushing pushes any bytes still held by the PrintStream into the byte array before it is
		// turned into a string with the platform default charset.
		printStream.flush();
		return byteArrayOutputStream.toString();
	}

	private static String getStackTraceString(final Throwable throwable) {
		final StringWriter w = new StringWriter();
        throwable.printStackTrace( new PrintWriter( w ) );
        return w.getBuffer().toString();
	}
    
}
