package de.fendedor.ipsi.utils.gui;

import static org.junit.Assert.fail;

import java.awt.*;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import javax.swing.SwingUtilities;
import org.junit.runner.notification.RunListener;

/**
 * Helpers for the Swing tests: run on the EDT, wait for a state, find windows and components.
 * Surefire creates it as a run listener before the first test, so that MouseEvent is loaded
 * before any window shows: its class initialisation takes the AWT lock, and a test thread that
 * starts it while the toolkit thread needs the class for a crossing event deadlocks the JDK.
 */
public class GuiTestSupport extends RunListener {

    static {
        new java.awt.event.MouseEvent(new Label(), 0, 0, 0, 0, 0, 0, false).getButton();
    }

    public static <T> T onEdt(Callable<T> call) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> error = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(call.call());
            } catch (Exception e) {
                error.set(e);
            }
        });
        if (error.get() != null) throw error.get();
        return result.get();
    }

    public static void run(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /** Polls the value on the EDT until it is non-null (and not FALSE), at most 10 s. */
    public static <T> T waitFor(String what, Callable<T> value) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            T v = onEdt(value);
            if (v != null && !Boolean.FALSE.equals(v)) return v;
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
        return null;
    }

    /** The first showing window of the type, or null. */
    public static <W extends Window> W showing(Class<W> type) {
        for (Window w : Window.getWindows()) {
            if (type.isInstance(w) && w.isShowing()) return type.cast(w);
        }
        return null;
    }

    public static <C extends Component> List<C> findAll(Container root, Class<C> type) {
        List<C> found = new ArrayList<>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) found.add(type.cast(c));
            if (c instanceof Container) found.addAll(findAll((Container) c, type));
        }
        return found;
    }

    public static <C extends Component> C find(Container root, Class<C> type) {
        List<C> all = findAll(root, type);
        return all.isEmpty() ? null : all.get(0);
    }

    public static void disposeAll() throws Exception {
        run(() -> {
            for (Window w : Window.getWindows()) w.dispose();
        });
    }
}
