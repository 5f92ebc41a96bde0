/*
 * Checks which backend LogFactory picks. With log4j on the test class path it returns a
 * Log4JLogger, which passes WARN and ERROR events, but not INFO or DEBUG, to registered listeners
 * until they are removed. When LogFactory is loaded by a class loader that sees only this module's
 * classes, it falls back to SystemOutLogger.
 */
package de.fraunhofer.ipsi.agilo.common.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class LoggingTest {

    @Test
    public void log4jIsPickedAndListenersGetWarnAndAbove() {
        ILogger log = LogFactory.getLogger(LoggingTest.class);
        assertTrue(log instanceof Log4JLogger);
        final List<LogEvent> events = Collections.synchronizedList(new ArrayList<LogEvent>());
        ILogListener listener = new ILogListener() {
            public void logged(LogEvent evt) {
                events.add(evt);
            }
        };
        LogFactory.addLogListener(listener);
        try {
            // INFO and DEBUG are below WARN, so the listener hears neither of these two calls;
            // only two events are expected.
            log.info("not heard");
            log.debug("not heard");
            Exception cause = new Exception("cause");
            log.warn("heard", cause);
            log.error("heard too");
            assertEquals(2, events.size());
            LogEvent evt = events.get(0);
            assertEquals("WARN", evt.getLevel());
            assertEquals("heard", evt.getMessage());
            assertEquals(LoggingTest.class.getName(), evt.getLoggerName());
            assertEquals(Thread.currentThread().getName(), evt.getThreadName());
            // The event carries the very Throwable instance passed to warn.
            assertSame(cause, evt.getThrowable());
            assertEquals("ERROR", events.get(1).getLevel());
        } finally {
            LogFactory.removeLogListener(listener);
        }
        // After removeLogListener the listener hears no more events, even at ERROR.
        log.error("no longer heard");
        assertEquals(2, events.size());
    }

    @Test
    public void systemOutLoggerWithoutLog4J() throws Exception {
        // The directory or jar that LogFactory's own classes were loaded from.
        URL classes = LogFactory.class.getProtectionDomain().getCodeSource().getLocation();
        // With the platform loader as parent, log4j and the other class path libraries are out of
        // reach, and only this module's classes are visible. try-with-resources closes the loader.
        try (URLClassLoader loader = new URLClassLoader(new URL[] {classes}, ClassLoader.getPlatformClassLoader())) {
            Object logger = loader.loadClass(LogFactory.class.getName())
                    .getMethod("getLogger", String.class).invoke(null, "x");
            // Compared by name, because the class loaded through the other loader is a different
            // Class object from SystemOutLogger here.
            assertEquals(SystemOutLogger.class.getName(), logger.getClass().getName());
        }
    }
}
