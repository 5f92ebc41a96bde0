/*
 * Chooses the ILogger for a name: a Log4J-backed logger when the Log4J Logger class can be loaded,
 * otherwise SystemOutLogger. Either one is wrapped in ThrowingLoggerProxy when the system property
 * agilo.logging.useThrowingLogger is true. These checks run once, during class initialization, and
 * each getLogger call builds a new logger instance. Listener registration goes through a root
 * logger obtained with a null name.
 */
package de.fraunhofer.ipsi.agilo.common.logging;

public class LogFactory {

    /**
     * Evaluated once when the class loads; when Log4J is absent, a notice is printed to
     * System.out.
     */
    static final boolean LOG4J_FOUND = isLog4JFound();
    
    static final boolean JDK_LOGGING_FOUND = isJavaLoggingFound();
    
	private static final boolean USE_THROWING_LOGGER = isThrowingLoggerEnabled();

    private LogFactory() {
        // block constructor
    }
	
	public static ILogger getLogger(final Class clazz) {
        // A null class maps to a null name, which SystemOutLogger turns into ROOT.
        return getLogger(clazz == null ? null : clazz.getName());
    }
	
    public static ILogger getLogger(final String name) {
    	final ILogger logger;
        if(LOG4J_FOUND) {
        	logger = new Log4JLogger(name);
        } else {
        	logger = new SystemOutLogger(name);
        }
        if (USE_THROWING_LOGGER) {
        	return new ThrowingLoggerProxy(logger); 
        }
        return logger;
    }
    
    public static boolean isLog4JFound() {
    	try {
    		// Loading can fail with NoClassDefFoundError as well as ClassNotFoundException, so
    		// both are caught and treated as not found.
    		Class.forName("org.apache.log4j.Logger");
    		return true;
    	} catch (ClassNotFoundException e) {
    		//NOTE: do not use agilo logging here!
    		System.out.println("Log4J not found in classpath - Using fallback logger");
    	} catch (NoClassDefFoundError e) {
    		//NOTE: do not use agilo logging here!
    		System.out.println("Log4J not found in classpath - Using fallback logger");
    	}
    	return false;
    }
    
    private static boolean isJavaLoggingFound() {
    	try {
    		Class.forName("java.util.logging.Logger");
    		return true;
    	} catch (ClassNotFoundException e) {
    		//NOTE: do not use agilo logging here!
    		System.out.println("Java logging not found in classpath - Using fallback logger");
    	} catch (NoClassDefFoundError e) {
    		//NOTE: do not use agilo logging here!
    		System.out.println("Java logging not found in classpath - Using fallback logger");
    	}
    	return false;
    }
    
	private static boolean isThrowingLoggerEnabled() {
		// Boolean.getBoolean reads a JVM system property and is true only when it equals "true",
		// ignoring case; an absent property gives false.
		return Boolean.getBoolean("agilo.logging.useThrowingLogger");
	}
	
	public static void addLogListener(ILogListener listener) {
		// SystemOutLogger keeps its listeners in a static set, so adding one on a fresh root
		// instance reaches every SystemOutLogger.
		getRootLogger().addListener(listener);
	}
	
	public static void removeLogListener(ILogListener listener) {
		getRootLogger().removeListener(listener);
	}
	
	private static ILogger getRootLogger() {
		return getLogger((String)null);
	}
}
