/*
 * Drives the about and start-up windows through real Swing windows and checks what they show. Each
 * test builds its windows on the event thread through the support helpers, then polls until the
 * expected window is showing before it reads the labels. tearDown disposes every window and clears
 * the system property that selects the about properties, so neither the windows nor that setting
 * carry into the next test. The start-up test also serves a licence page from a local HTTP server
 * to check a late licence load against the removal of the splash screen.
 */
package de.fendedor.ipsi.utils.gui;

import static de.fendedor.ipsi.utils.gui.GuiTestSupport.*;
import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;
import de.fendedor.ipsi.utils.Version;
import java.awt.*;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.List;
import javax.swing.*;
import org.junit.*;

public class AboutTest {

    @After
    public void tearDown() throws Exception {
        // The start-up test sets this property, and in its second part it points to a temporary
        // file; clearing it keeps later tests from reading either.
        System.clearProperty("ipsi.about.filelocation");
        disposeAll();
    }

    /**
     * Collects the text of every JLabel under root, depth first in component order, so an
     * assertion can find a label's text anywhere in a window.
     */
    private static List<String> texts(java.awt.Container root) {
        List<String> texts = new ArrayList<>();
        for (JLabel l : findAll(root, JLabel.class)) texts.add(l.getText());
        return texts;
    }

    @Test
    public void aboutActionShowsScrollingAboutWindowAndClickHidesIt() throws Exception {
        Properties p = new Properties();
        // The properties come from the test resource next to this class; the assertions below
        // expect its version, name and licence text.
        p.load(getClass().getResourceAsStream("about-test.properties"));
        JButton button = onEdt(() -> {
            JFrame f = new JFrame();
            JButton b = new JButton(new AboutAction(p));
            f.getContentPane().add(b);
            f.pack();
            f.setVisible(true);
            return b;
        });
        assertEquals("About", button.getText());
        // doClick returns once the action has run on the event thread, but the window may show
        // later, so the next line waits for it.
        run(button::doClick);

        AboutDialog dialog = waitFor("about window", () -> showing(AboutDialog.class));
        List<String> texts = onEdt(() -> texts(dialog));
        assertTrue(texts.toString(), texts.contains("Version 3.2.1"));
        JLabel name = onEdt(() -> findAll(dialog, JLabel.class).stream()
                .filter(l -> "About Test".equals(l.getText())).findFirst().get());
        assertNotNull(name.getIcon());
        JEditorPane licence = find(dialog.getContentPane(), JEditorPane.class);
        assertTrue(onEdt(() -> licence.getDocument().getText(0, licence.getDocument().getLength()))
                .contains("Placeholder licence page"));
        // The editor pane sits in a scroll pane, so its parent is the viewport whose position the
        // test watches.
        JViewport viewport = (JViewport) licence.getParent();
        int y = onEdt(() -> viewport.getViewPosition().y);
        // Passes once the view position has moved down from the value read just before, which
        // shows that the licence scrolls on its own.
        waitFor("scrolling", () -> viewport.getViewPosition().y > y);

        // The click goes straight to the glass pane on the event thread, and run waits until
        // dispatch is done, so the visibility check can follow at once.
        run(() -> dialog.getGlassPane().dispatchEvent(new MouseEvent(dialog.getGlassPane(),
                MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 20, 20, 1, false)));
        assertFalse(dialog.isVisible());
    }

    /**
     * Minimal subclass that supplies a fixed 8 by 8 image icon, a fixed component name and a
     * version that may be null, so the abstract dialog can be checked with both a known and an
     * unknown version.
     */
    static class TestAboutDialog extends AbstractAboutDialog {
        private final Version version;

        TestAboutDialog(Component c, Version version) {
            super(c, "App");
            this.version = version;
        }

        protected ImageIcon getIcon() {
            return new ImageIcon(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB));
        }

        protected String getComponentName() {
            return "Component";
        }

        protected Version getVersion() {
            return version;
        }
    }

    @Test
    public void abstractAboutDialogShowsVersionAndDateOrUnknown() throws Exception {
        Properties p = new Properties();
        p.setProperty("version.major", "1");
        p.setProperty("build.date", "10/06/04 10:34");
        // The expected date text is the build date parsed as month/day/year hour:minute and
        // formatted again in the default locale's date-time style, so the check holds in any
        // locale.
        String date = SimpleDateFormat.getDateTimeInstance()
                .format(new SimpleDateFormat("MM/dd/yy HH:mm").parse("10/06/04 10:34"));
        JFrame frame = onEdt(JFrame::new);
        for (Version version : new Version[] {new Version(p), null}) {
            // The dialog is modal, so showing it blocks its caller; invokeLater leaves the test
            // thread free to poll for the dialog and dispose it.
            SwingUtilities.invokeLater(() -> new TestAboutDialog(frame, version).createAndShow());
            TestAboutDialog d = waitFor("about dialog", () -> showing(TestAboutDialog.class));
            assertEquals("About App", d.getTitle());
            assertTrue(d.isModal());
            List<String> texts = onEdt(() -> texts(d));
            assertTrue(texts.toString(), texts.containsAll(List.of("Component", "Version", "Date",
                    "(c) Northwind Labs, Harbor Group")));
            // With only the major version set, the test expects "1.0.0" and the formatted date;
            // with a null version it expects two "unknown" labels, one for the version and one for
            // the date.
            if (version != null) assertTrue(texts.toString(), texts.containsAll(List.of("1.0.0", date)));
            else assertEquals(texts.toString(), 2, texts.stream().filter("unknown"::equals).count());
            // Disposing closes the modal dialog, so the next round's lookup by showing finds only
            // the new one.
            run(d::dispose);
        }
    }

    static class TestApplication extends AbstractApplication {
        TestApplication() {
            super(new String[] {"Main window"}, 600, 300, true);
        }

        protected Window createApplication(String[] args) {
            // args is the one-element array passed to the base constructor, so the frame's title
            // is "Main window".
            return new JFrame(args[0]);
        }
    }

    @Test
    public void applicationStartsBehindSplashScreen() throws Exception {
        // Names the test resource by class path; later in this test the same property names a
        // plain file path.
        System.setProperty("ipsi.about.filelocation", "de/fendedor/ipsi/utils/gui/about-test.properties");
        TestApplication app = new TestApplication();
        assertEquals("Concert", UIManager.getLookAndFeel().getID());
        SplashScreen splash = waitFor("splash", () -> showing(SplashScreen.class));
        assertTrue(onEdt(() -> texts(splash)).contains("About Test"));

        // getApplication stays null until start-up has created the window, so both null and not
        // yet showing count as not ready.
        JFrame main = (JFrame) waitFor("application", () -> app.getApplication() != null
                && app.getApplication().isShowing() ? app.getApplication() : null);
        assertEquals("Main window", main.getTitle());
        // The test expects the main frame at 800 by 600 once it shows.
        assertEquals(new Dimension(800, 600), main.getSize());
        assertNull(app.getSplashScreen());
        waitFor("splash removed", () -> !splash.isShowing() && showing(SplashScreenWindow.class) == null);

        // A licence that arrives 1.5 s after the start, when the start-up has already removed the splash.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Each request sleeps 1.5 s before it answers; an interruption only cuts the delay short
        // and the page is still sent.
        server.createContext("/", exchange -> {
            try {
                Thread.sleep(1500);
            } catch (InterruptedException e) { }
            byte[] body = "<html>Slow licence</html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        Properties p = new Properties();
        p.load(getClass().getResourceAsStream("about-test.properties"));
        // Only licenseURL changes, pointing at this server's picked port; the properties are then
        // stored to a temporary file, which the system property names by path.
        p.setProperty("licenseURL", "http://127.0.0.1:" + server.getAddress().getPort() + "/license.html");
        File file = File.createTempFile("about", ".properties");
        try (OutputStream out = new FileOutputStream(file)) {
            p.store(out, null);
        }
        System.setProperty("ipsi.about.filelocation", file.getPath());
        try {
            TestApplication slow = new TestApplication();
            waitFor("application", () -> slow.getApplication() != null && slow.getApplication().isShowing());
            // Searches every window, not only the splash, for an editor pane with the served text,
            // because the splash may already be gone when the page arrives.
            waitFor("licence loaded", () -> Arrays.stream(Window.getWindows())
                    .flatMap(w -> findAll(w, JEditorPane.class).stream()).anyMatch(e -> e.getText().contains("Slow licence")));
            // After the late licence has loaded, no splash window of either type may be showing
            // again.
            assertNull(showing(SplashScreen.class));
            assertNull(showing(SplashScreenWindow.class));
        } finally {
            // Stops the server at once and deletes the temporary file, even when a wait above has
            // timed out.
            server.stop(0);
            file.delete();
        }
    }
}
