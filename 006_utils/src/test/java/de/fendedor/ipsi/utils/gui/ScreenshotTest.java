/*
 * Checks the screenshot action on a real screen: it hides the application frame, shows a snapshot
 * tool, turns a mouse drag into an image of that screen region, reports it to a listener and then
 * shows the frame again. A red window at a known place gives a region whose pixels can be checked.
 * Mouse and key events go directly to the tool's content pane, with screen points turned into
 * panel coordinates.
 */
package de.fendedor.ipsi.utils.gui;

import static de.fendedor.ipsi.utils.gui.GuiTestSupport.*;
import static org.junit.Assert.*;

import java.awt.*;
import java.awt.event.*;
import java.awt.image.BufferedImage;
import java.util.concurrent.*;
import javax.swing.*;
import org.junit.*;

public class ScreenshotTest {

    @After
    public void tearDown() throws Exception {
        disposeAll();
    }

    @Test
    public void dragSelectedPartReachesListenerAndEscapeGivesNone() throws Exception {
        JFrame frame = onEdt(() -> {
            JWindow red = new JWindow();
            red.getContentPane().setBackground(Color.red);
            red.setBounds(300, 200, 100, 80);
            red.setVisible(true);
            JFrame f = new JFrame("app");
            f.setBounds(600, 600, 100, 100);
            f.setVisible(true);
            return f;
        });
        // Robot reads real screen pixels, so polling (350, 240), inside the red window's 300..399
        // by 200..279, waits until the window is drawn.
        Robot robot = new Robot();
        waitFor("red window painted", () -> robot.getPixelColor(350, 240).equals(Color.red));
        // The listener appends each SnapshotEvent; a capacity of 2 is enough because each round
        // expects a single event.
        BlockingQueue<SnapshotEvent> events = new ArrayBlockingQueue<>(2);
        ScreenshotAction action = onEdt(() -> new ScreenshotAction(frame, events::add));
        assertEquals("Take a screenshot of a part of the screen", action.getValue(ScreenshotAction.SHORT_DESCRIPTION));

        run(() -> action.actionPerformed(null));
        SnapshotTool tool = waitFor("snapshot tool", () -> showing(SnapshotTool.class));
        // The frame is hidden while the tool is up, so it does not appear in the shot.
        assertFalse(frame.isVisible());
        run(() -> {
            JComponent panel = (JComponent) tool.getContentPane();
            Point origin = panel.getLocationOnScreen();
            // The drag runs from screen (310, 210) to (370, 260); subtracting the panel's screen
            // origin gives the panel coordinates.
            mouse(panel, MouseEvent.MOUSE_PRESSED, 310 - origin.x, 210 - origin.y);
            mouse(panel, MouseEvent.MOUSE_DRAGGED, 370 - origin.x, 260 - origin.y);
            mouse(panel, MouseEvent.MOUSE_RELEASED, 370 - origin.x, 260 - origin.y);
        });
        SnapshotEvent event = events.poll(5, TimeUnit.SECONDS);
        assertSame(tool, event.getSource());
        BufferedImage image = tool.getScreenShot();
        // 370 - 310 = 60 wide and 260 - 210 = 50 high; image pixel (30, 25) is screen point (340,
        // 235), inside the red window.
        assertEquals(60, image.getWidth());
        assertEquals(50, image.getHeight());
        assertEquals(Color.red.getRGB(), image.getRGB(30, 25));
        assertTrue(frame.isVisible());
        assertFalse(tool.isDisplayable());

        // A drag past the top left corner selects up to the screen's edge.
        run(() -> action.actionPerformed(null));
        // The later rounds keep using the first round's tool reference, so the test expects the
        // action to show the same SnapshotTool again.
        waitFor("snapshot tool", () -> showing(SnapshotTool.class));
        Point origin = onEdt(() -> tool.getContentPane().getLocationOnScreen());
        run(() -> {
            JComponent panel = (JComponent) tool.getContentPane();
            mouse(panel, MouseEvent.MOUSE_PRESSED, 310 - origin.x, 210 - origin.y);
            mouse(panel, MouseEvent.MOUSE_DRAGGED, -20 - origin.x, -30 - origin.y);
            mouse(panel, MouseEvent.MOUSE_RELEASED, -20 - origin.x, -30 - origin.y);
        });
        assertNotNull(events.poll(5, TimeUnit.SECONDS));
        image = tool.getScreenShot();
        // The selection stops at the panel's origin, so its size is the distance from the press
        // point back to that origin.
        assertEquals(310 - origin.x, image.getWidth());
        assertEquals(210 - origin.y, image.getHeight());
        assertTrue(frame.isVisible());

        // A listener set later receives the next result.
        BlockingQueue<SnapshotEvent> later = new ArrayBlockingQueue<>(2);
        // setListener replaces the first listener, which is why events must stay empty in this
        // round.
        action.setListener(later::add);
        run(() -> action.actionPerformed(null));
        waitFor("snapshot tool", () -> showing(SnapshotTool.class));
        run(() -> {
            JComponent panel = (JComponent) tool.getContentPane();
            // Escape ends the round with no selection: the new listener still gets an event, but
            // getScreenShot returns null.
            panel.dispatchEvent(new KeyEvent(panel, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
                    KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED));
        });
        assertNotNull(later.poll(5, TimeUnit.SECONDS));
        assertTrue(events.isEmpty());
        assertNull(tool.getScreenShot());
        assertTrue(frame.isVisible());
    }

    /**
     * Button 1 is held for press and drag and no longer held on release, with a click count of 1.
     */
    private static void mouse(JComponent c, int id, int x, int y) {
        c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(),
                id == MouseEvent.MOUSE_RELEASED ? 0 : MouseEvent.BUTTON1_DOWN_MASK, x, y, 1, false,
                MouseEvent.BUTTON1));
    }
}
