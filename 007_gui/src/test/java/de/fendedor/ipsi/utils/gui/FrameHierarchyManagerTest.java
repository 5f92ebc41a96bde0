/*
 * Checks the owner links that FrameHierarchyManager keeps between JFrames: a child has one owner
 * at a time, and each owner lists its children. The demo test runs the manager's main method and
 * checks the ownership between its two frames. Frames are created on the event thread, and every
 * window is disposed after each test.
 */
package de.fendedor.ipsi.utils.gui;

import static org.junit.Assert.*;

import de.fendedor.ipsi.plaf.ConcertLookAndFeel;
import java.awt.Window;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import javax.swing.*;
import org.junit.*;

public class FrameHierarchyManagerTest {

    @After
    public void tearDown() throws Exception {
        // Disposing every window removes the frames and demo windows, so later tests start without
        // them.
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) w.dispose();
        });
    }

    @Test
    public void setOwnerMovesChildBetweenOwners() throws Exception {
        AtomicReference<JFrame[]> frames = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> frames.set(new JFrame[] {new JFrame(), new JFrame(), new JFrame()}));
        JFrame child = frames.get()[0], first = frames.get()[1], second = frames.get()[2];
        assertNull(FrameHierarchyManager.getOwner(child));
        assertTrue(FrameHierarchyManager.getJFrameFrameChildren(first).isEmpty());

        // Setting the same owner twice must leave a single entry in the owner's child list.
        FrameHierarchyManager.setOwner(child, first);
        FrameHierarchyManager.setOwner(child, first);
        assertSame(first, FrameHierarchyManager.getOwner(child));
        assertEquals(List.of(child), FrameHierarchyManager.getJFrameFrameChildren(first));

        // Moving the child to a new owner also removes it from the old owner's list.
        FrameHierarchyManager.setOwner(child, second);
        assertSame(second, FrameHierarchyManager.getOwner(child));
        assertTrue(FrameHierarchyManager.getJFrameFrameChildren(first).isEmpty());
        assertEquals(List.of(child), FrameHierarchyManager.getJFrameFrameChildren(second));
    }

    @Test
    public void demoShowsTwoFramesInConcertLookAndFeel() throws Exception {
        FrameHierarchyManager.main(new String[0]);
        assertTrue(UIManager.getLookAndFeel() instanceof ConcertLookAndFeel);
        JFrame[] byLabel = new JFrame[3];
        // Polls up to 500 times at 20 ms, about 10 s, until frames labelled 1 and 2 are both
        // showing.
        for (int i = 0; i < 500 && (byLabel[1] == null || byLabel[2] == null); i++) {
            Thread.sleep(20);
            SwingUtilities.invokeAndWait(() -> {
                for (Window w : Window.getWindows()) {
                    if (!w.isShowing()) continue;
                    // The first content component of each showing frame is a label holding 1 or 2,
                    // which is used as the frame's slot in byLabel.
                    JLabel label = (JLabel) ((JFrame) w).getContentPane().getComponent(0);
                    byLabel[Integer.parseInt(label.getText())] = (JFrame) w;
                }
            });
        }
        assertNotNull(byLabel[1]);
        // The frame labelled 2 must own the frame labelled 1.
        assertSame(byLabel[2], FrameHierarchyManager.getOwner(byLabel[1]));
    }
}
