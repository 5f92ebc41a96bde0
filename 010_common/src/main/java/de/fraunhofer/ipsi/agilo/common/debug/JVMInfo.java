package de.fraunhofer.ipsi.agilo.common.debug;

import de.fraunhofer.ipsi.agilo.common.logging.ILogger;
import de.fraunhofer.ipsi.agilo.common.logging.LogFactory;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;

/**
 * Simple class holding some info (and methods to gain such details)
 * about the JVM, we are running in, usually for debug reasons and
 * printing out nice details.
 * <br>
 * The main advantages over directly calling corresponding
 * <code>System.getProperty</code> methods is that, this class tries to 
 * gain the corresponding info even through reflection if necessary, 
 * at best without produicing any error or exception, thus
 * allowing to run on each platform and JVM the same way w/o taking
 * much care about compatibility problems.
 *
 * 
 */    
public class JVMInfo
{
    /**
     * Unit selectors for the memory methods. convertToUnit treats any other value as bytes.
     */
    public static final byte B = 0;
    public static final byte KB = 1;
    public static final byte MB = 2;
    
    private final static ILogger log =
        LogFactory.getLogger( JVMInfo.class );
    
    /**
     * Prevent object creation.
     */
    private JVMInfo()
    {
    }
    
    public static void dumpInformation()
    {
        // Any value shown as -1 MB means the figure was unavailable.
        log.info( "=== JVM version:           " + getJVMVersion() );
        log.info( "=== Default Locale:        " + getDefaultLocale() );
        log.info( "=== Maximum JVM Heap Size: " + getMaxMemory( JVMInfo.MB ) + " MB" );
        log.info( "=== Maximum Direct Memory: " + getMaxDirectMemory( JVMInfo.MB ) + " MB" );
        log.info( "=== Assertions:            " + ( isAssertEnabled() ? "Enabled" : "Disabled" ) );
    }
    
    /**
     * For some JVMs we get the properties of the JVM,
     * sometimes we do not have such. This methods tries
     * to gain this information on all platforms.
     *
     * @return the version of the JVM we are running on
     */
    public static String getJVMVersion()
    {
        String version = System.getProperty( "java.vm.version" );
        
        // Falls back to java.version when java.vm.version is not set.
        if( version == null )
            version = System.getProperty( "java.version" );
        
        return version;
    }

    /**
     * Finds out whether we are running inside a JVM with
     * enabled assertions. This is not obvious since
     * some JVMs do not implement the request method.
     *
     * @return <code>true</code>, if the JVM has assertions
     * enabled, otherwise <code>false</code>.
     */
    public static boolean isAssertEnabled()
    {
        try
        {
            // The catch covers runtimes whose Class lacks this method. The error is raised when
            // the call is linked, not at compile time.
            return JVMInfo.class.desiredAssertionStatus();
        }
        catch( final NoSuchMethodError e )
        {
            log.warn( "No assertion information available - Returning false" );
            return false;
        }
    }
    
    /**
     * Looks up the platform's default locale string.
     * @return the default locale as a string
     */
    public static String getDefaultLocale()
    {
        return Locale.getDefault().getDisplayName();
    }

    /**
     * Tries to find out the JVM maximum amount of memory available
     * in form of direct byte buffers, as shown or set with
     * <code>-XX:MaxDirectMemorySize</code> parameter. Since there
     * is no API method, we use a reflective, not-so-nice approach.
     * 
     * @param unit the unit you want the information
     * @return max. amount of memory for direct buffers or <code>-1</code>
     * if not available
     */
    public static long getMaxDirectMemory( final byte unit )
    {
        // Every handled failure gives -1. Other exceptions, such as a SecurityException, reach the
        // caller.
        long maxDirectMemory = 0;
        
        try
        {
            // The class is loaded by name so the code also compiles and runs where it does not
            // exist. Its absence lands in the catch blocks below.
            final Class clazz = Class.forName( "sun.misc.VM" );
            // A null parameter-type array selects the no-argument method. The method is static, so
            // invoke gets a null target and null arguments.
            final Method m = clazz.getMethod( "maxDirectMemory", null );
            // A non-Long result raises the ClassCastException handled below.
            final Long bytes = (Long)m.invoke( null, null ); 
            maxDirectMemory = JVMInfo.convertToUnit( unit, bytes.longValue() );
        }
        catch( final NoClassDefFoundError e )
        {
            log.warn( "Class sun.misc.VM does not exist - Returning -1" );
            maxDirectMemory = -1;
        }
        catch( final ClassNotFoundException e )
        {
            log.warn( "Class sun.misc.VM does not exist - Returning -1" );
            maxDirectMemory = -1;
        }
        catch( final NoSuchMethodError e )
        {
            log.warn( "Method sun.misc.VM.maxDirectMemory() does not exist - Returning -1" );
            maxDirectMemory = -1;
        }
        catch( final NoSuchMethodException e )
        {
            log.warn( "Method sun.misc.VM.maxDirectMemory() does not exist - Returning -1" );
            maxDirectMemory = -1;
        }
        catch( final IllegalAccessException e )
        {
            log.warn( "Failed to access method sun.misc.VM.maxDirectMemory() - Returning -1" );
            maxDirectMemory = -1;
        }
        catch( final InvocationTargetException e )
        {
            log.warn( "Failed to call method sun.misc.VM.maxDirectMemory() - Returning -1" );
            maxDirectMemory = -1;
        }
        catch( final ClassCastException e )
        {
            log.warn( "Method sun.misc.VM.maxDirectMemory() did not return a long value - Returning -1" );
            maxDirectMemory = -1;
        }
        
        return maxDirectMemory;
    }

    /**
     * Returns the JVM maximum amount of memory it does
     * not exceed for the heap. If necessary, we return
     * <code>-1</code>.<br>
     * NOTE: maximum total memory may change over the lifetime
     * of a Java application. Consecutive calls may return
     * different. 
     * 
     * @param unit the unit you want the information
     * @return max. amount of JVM memory
     */
    public static long getMaxMemory( final byte unit )
    {
        long maxMemory = -1;
        
        try
        {
            // When the JVM has no inherent limit, maxMemory() returns Long.MAX_VALUE.
            maxMemory = JVMInfo.convertToUnit( unit, Runtime.getRuntime().maxMemory() );
        }
        catch( final NoSuchMethodError e )
        {
            log.warn( "Method Runtime.maxMemory() does not exist - Returning -1" );
        }
        
        return maxMemory;
    }

    /**
     * Returns the JVM maximum amount of memory currently available
     * for the heap. If necessary, we return <code>-1</code>.<br>
     * NOTE: maximum total memory may change over the lifetime
     * of a Java application. Consecutive calls may return
     * different.
     * 
     * @param unit the unit you want the information
     * @return max. amount of JVM memory available
     */
    public static long getTotalMemory( final byte unit )
    {
        long totalMemory = -1;
        
        try
        {
            totalMemory = JVMInfo.convertToUnit( unit, Runtime.getRuntime().totalMemory() );
        }
        catch( final NoSuchMethodError e )
        {
            log.warn( "Method Runtime.totalMemory() does not exist - Returning -1" );
        }
        
        return totalMemory;
    }

    /**
     * Returns the JVM maximum amount of memory currently remaining
     * for the heap. If necessary, we return <code>-1</code>.<br>
     * 
     * @param unit the unit you want the information
     * @return max. amount of JVM memory available
     */
    public static long getFreeMemory( final byte unit )
    {
        long freeMemory = -1;
        
        try
        {
            freeMemory = JVMInfo.convertToUnit( unit, Runtime.getRuntime().freeMemory() );
        }
        catch( final NoSuchMethodError e )
        {
            log.warn( "Method Runtime.freeMemory() does not exist - Returning -1" );
        }
        
        return freeMemory;
    }

    /**
     * Returns the JVM amount of memory currently used by the
     * heap out of the currently available memory. 
     * If necessary, we return <code>-1</code>.<br>
     * 
     * @param unit the unit you want the information
     * @return JVM memory currently used
     */
    public static long getUsedMemory( final byte unit )
    {
        long usedMemory = -1;
        
        try
        {
            final Runtime r = Runtime.getRuntime();
            // Example: 256 MB total and 64 MB free gives 192 in the MB unit. The two readings are
            // taken separately, so the result can shift between them.
            usedMemory = JVMInfo.convertToUnit( unit, r.totalMemory() - r.freeMemory() );
        }
        catch( final NoSuchMethodError e )
        {
            log.warn( "Method Runtime.totalMemory() does not exist - Returning -1" );
        }
        
        return usedMemory;
    }

    /**
     * Tries to find out the current JVM usage of memory in form
     * of direct byte buffers. Since there
     * is no API method, we use a reflective, not-so-nice approach.
     * 
     * @param unit the unit you want the information
     * @return max. amount of memory for direct buffers or <code>-1</code>
     * if not available
     */
    public static long getUsedDirectMemory( final byte unit )
    {
        long reservedMemory = -1;
        
        try
        {
            final Class bits = Class.forName( "java.nio.Bits" );
            final Field f = bits.getDeclaredField( "reservedMemory" );
            // Reads a private field, which requires setAccessible.
            f.setAccessible( true );
             
            // The field is static, so the object argument is ignored.
            reservedMemory = f.getLong( bits );
            reservedMemory = JVMInfo.convertToUnit( unit, reservedMemory );
        }
        catch( final ClassNotFoundException e )
        {
            log.warn( "Weird - Could not find class java.nio.Bits", e );
        }
        catch( final NoSuchFieldException e )
        {
            log.warn( "Weird - Could not find field java.nio.Bits.reservedMemory", e );
        }
        catch( final IllegalAccessException e )
        {
            log.warn( "Weird - Could not access field java.nio.Bits.reservedMemory", e );
        }
        catch( final NoClassDefFoundError e )
        {
            log.warn( "Class java.nio.Bits does not exist - returning -1" );
        }
        catch( final RuntimeException e )
        {
            log.warn( "Could not read field java.nio.Bits.reservedMemory - returning -1", e );
        }
        
        return reservedMemory;
    }

    /**
     * Converts the given amount value to the type given by
     * the type identifier.
     * 
     * @param unit type
     * @param bytes amount
     * @return the value of the given amount value converted to
     * the type given by type
     */
    private static long convertToUnit(
        final byte unit,
        final long bytes )
    {
        // Integer division truncates: 1,572,864 bytes gives 1 in MB, and 1,500 bytes gives 1 in
        // KB.
        if( unit == JVMInfo.MB )
            return bytes / (1024*1024);
        if( unit == JVMInfo.KB )
            return bytes / 1024;
        
        // else we treat it as bytes
        return bytes;
    }
}
