/*
 * Builds a bug report for an exception said to come from a named thread. The test checks that the
 * summary reads "[SimpleName]: machine - message" and that the description names the machine and
 * the thread and holds the exception text. It also checks that the thread info comes from the
 * calling thread and that the upload holds system properties under SystemProperties.txt.
 */
package de.fraunhofer.ipsi.agilo.common.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import de.fraunhofer.ipsi.agilo.common.util.IPHelper;

public class BugReportFactoryTest {

    @Test
    public void buildsReportFromThrowable() {
        // The thread is never started; only its name ends up in the report.
        Thread thread = new Thread("Worker-7");
        BugReport report = BugReportFactory.createFromThrowable(thread, getClass(), new IllegalStateException("boom"));
        String machine = IPHelper.getMyMachineName();
        assertEquals("[IllegalStateException]: " + machine + " - boom", report.getSummary());
        assertTrue(report.getDescription(), report.getDescription().contains(
                "on machine '" + machine + "' caught an exception that occurred in thread <b>'Worker-7'</b>"));
        assertTrue(report.getDescription().contains("java.lang.IllegalStateException: boom"));
        // The thread info lists the thread that creates the report, not the Worker-7 thread passed
        // in.
        assertTrue(report.getThreadInfo().contains(Thread.currentThread().getName()));
        assertTrue(report.getUploadString().contains("java.version=" + System.getProperty("java.version")));
        assertEquals("SystemProperties.txt", report.getUploadStringFileName());
    }
}
