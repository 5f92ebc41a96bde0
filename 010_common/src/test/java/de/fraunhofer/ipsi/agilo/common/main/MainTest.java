/*
 * Runs Main in a child JVM with a life cycle class name. First's startup starts Second through
 * Main.startLifeCycle, and the child's output must show both starts followed by both stops in
 * reverse order. Second's failing shutdown must appear in the output without keeping First from
 * stopping. A second test captures System.out in this JVM to check the usage text for wrong
 * argument counts and the message for an unknown class.
 */
package de.fraunhofer.ipsi.agilo.common.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class MainTest {

    /** Started by name in a child JVM; its startup starts a second life cycle. */
    public static class First extends AbstractLifeCycle {
        /**
         * Starting Second from inside First's startup makes it start after First, so the shutdown
         * has to stop it first.
         */
        protected void doStartup() throws Exception {
            System.out.println("start First");
            Main.startLifeCycle(new Second());
        }
        protected void doShutdown() {
            System.out.println("stop First");
        }
        public String toString() {
            return "First";
        }
    }

    public static class Second extends AbstractLifeCycle {
        protected void doStartup() {
            System.out.println("start Second");
        }
        protected void doShutdown() {
            System.out.println("stop Second");
            // Throws so that the test can check the shutdown carries on: "stop First" and the
            // finished marker must still follow.
            throw new IllegalStateException("Second fails to stop");
        }
        public String toString() {
            return "Second";
        }
    }

    @Test
    public void mainStartsLifeCycleByNameAndHookStopsInReverseOrder() throws Exception {
        String out = runMain(First.class.getName());
        int startFirst = out.indexOf("start First");
        int startSecond = out.indexOf("start Second");
        int stopSecond = out.indexOf("stop Second");
        int stopFirst = out.indexOf("stop First");
        // indexOf gives -1 for missing text. Since startFirst is at least 0 and every later marker
        // must come strictly after the previous one, all four lines are required, in this order.
        assertTrue(out, startFirst >= 0 && startFirst < startSecond && startSecond < stopSecond
                && stopSecond < stopFirst);
        assertTrue(out, out.contains("Second fails to stop") && out.contains("~~~~ Finished Shutdown Sequence ~~~~"));
    }

    @Test
    public void mainReportsUsageAndUnknownClass() throws Exception {
        PrintStream old = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Autoflush, so everything printed is in buf before it is read.
        System.setOut(new PrintStream(buf, true));
        try {
            Main.main(new String[0]);
            Main.main(new String[] {"a", "b"});
            // An unknown class name gives null rather than an exception.
            assertEquals(null, Main.startLifeCycle("no.such.Clazz"));
        } finally {
            System.setOut(old);
        }
        String out = buf.toString();
        // The split limit of -1 keeps trailing empty parts, so the number of pieces minus one
        // equals the number of occurrences; two usage lines give three pieces.
        assertEquals(2, out.split("Usage: java de.fraunhofer.ipsi.agilo.common.main.Main className", -1).length - 1);
        assertTrue(out, out.contains("Class not found: no.such.Clazz"));
    }

    private static String runMain(String arg) throws Exception {
        // The same java binary and class path as the running test, so the child finds Main and the
        // nested test classes.
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        Process p = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
                Main.class.getName(), arg).redirectErrorStream(true).start();
        // The child must exit by itself within 30 s; otherwise the test fails.
        assertTrue("child JVM did not end", p.waitFor(30, TimeUnit.SECONDS));
        return new String(p.getInputStream().readAllBytes());
    }
}
