package de.fraunhofer.ipsi.agilo.common.debug;

/**
 * This class consists exclusivly of static methods that throw
 * a <code>AssertionFailedError</code> with an optional message, if the given parameter
 * is false.<br>
 * All methods should be used for request processing only, i.e. as a marker in a body of code
 * that should never be reached by any execution path (during the execution).
 * The code should not be dependent on these methods.
 *
 * 
 */    
public class Assert
{
    /**
     * Prevents this class from being instantiated.
     */
    private Assert()
    {
    }
    
    /**
     * Throws an AssertionFailedError if the given boolean condition is <code>false</code>.
     *
     * @param expression the boolean expression that should have beentested
     */
    public static void isTrue(
        final boolean expression )
    {
        // Throws an Error, not an Exception, so catch blocks for Exception do not swallow a failed
        // check. The check runs whether or not the JVM was started with assertions enabled, unlike
        // the assert keyword.
        if( !expression )
            throw new AssertionFailedError( "Assertion failed" );
    }
    
    /**
     * Throws an AssertionFailedError with this given message
     * if the given boolean condition is <code>false</code>.
     *
     * @param expression the boolean expression that should have beentested
     * @param message describing the reason of the fault
     */
    public static void isTrue(
        final boolean expression,
        final String message )
    {
        if( !expression )
            throw new AssertionFailedError( message );
    }
    
    /**
     * Implementation of <code>Error</code>
     * that gets thrown whenever an assertion check failed,
     * see {@link Assert}.
     *
     * 
     */    
    public static final class AssertionFailedError extends Error
    {
        /**
         * Extends Error, so it is unchecked and needs no throws clause at call sites.
         */
        public AssertionFailedError( final String message )
        {
            super( message );
        }
    }
}
