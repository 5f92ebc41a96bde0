/*
 * Exercises the Swing actions of this package on real windows: copy, cut and paste on a text area,
 * hiding versus disposing a frame, the file selection dialog, and a popup placed under the caret.
 * Windows are built and driven through the static helpers of GuiTestSupport, and tearDown calls
 * disposeAll after every test.
 */
package de.fendedor.ipsi.utils.actions;

import static de.fendedor.ipsi.utils.gui.GuiTestSupport.*;
import static org.junit.Assert.*;

import java.awt.*;
import java.awt.event.*;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import javax.swing.*;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class ActionsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void tearDown() throws Exception {
        disposeAll();
    }

    private static JTextArea showTextArea(String text) throws Exception {
        return onEdt(() -> {
            JFrame frame = new JFrame();
            JTextArea area = new JTextArea(text, 5, 20);
            frame.getContentPane().add(area);
            frame.pack();
            frame.setVisible(true);
            return area;
        });
    }

    @Test
    public void copyCutPasteOnTextComponent() throws Exception {
        JTextArea area = showTextArea("Hello World");
        Action copy = new CopyAction(), cut = new CutAction(), paste = new PasteAction();
        assertEquals("Copy", copy.getValue(Action.NAME));
        for (Action a : new Action[] {copy, cut, paste}) {
            assertNotNull(a.getValue(Action.SMALL_ICON));
            // Each of the three actions must have an icon and use its name as its tooltip text.
            assertEquals(a.getValue(Action.NAME), a.getValue(Action.SHORT_DESCRIPTION));
        }
        ActionEvent event = new ActionEvent(area, ActionEvent.ACTION_PERFORMED, "");
        run(() -> {
            area.select(0, 5);
            copy.actionPerformed(event);
            area.setCaretPosition(11);
            paste.actionPerformed(event);
            area.select(0, 6);
            cut.actionPerformed(event);
            area.setCaretPosition(0);
            paste.actionPerformed(event);
        });
        // Trace: copying "Hello" and pasting it at the end gives "Hello WorldHello"; cutting
        // "Hello " leaves "WorldHello"; pasting at 0 restores "Hello WorldHello".
        assertEquals("Hello WorldHello", area.getText());
    }

    @Test
    public void closeHidesAndDisposeDisposesWindow() throws Exception {
        JFrame frame = onEdt(() -> {
            JFrame f = new JFrame();
            f.setVisible(true);
            return f;
        });
        CloseWindowAction close = new CloseWindowAction(frame);
        assertEquals("Close", close.getValue(Action.NAME));
        run(() -> close.actionPerformed(null));
        assertFalse(frame.isVisible());
        // Closing only hides the frame, so it stays displayable and can be shown again below.
        assertTrue(frame.isDisplayable());

        run(() -> frame.setVisible(true));
        run(() -> new DisposeWindowAction(frame).actionPerformed(null));
        assertFalse(frame.isDisplayable());
        // A DisposeWindowAction without a window must not throw.
        new DisposeWindowAction(null).actionPerformed(null);
    }

    @Test
    public void selectFileReportsApprovedFileOnly() throws Exception {
        File file = folder.newFile("chosen.txt");
        List<File> selected = new ArrayList<>();
        JFrame parent = onEdt(JFrame::new);
        SelectFileAction action = new SelectFileAction(null, folder.getRoot().getPath(), null, parent) {
            public void fileSelected(File f) {
                selected.add(f);
            }
        };
        assertEquals("Open...", action.getValue(Action.NAME));
        // The first round approves the file, the second cancels; after the cancel the list still
        // holds that one file, so a cancelled dialog reports nothing and leaves the initial path
        // as it was.
        for (boolean approve : new boolean[] {true, false}) {
            // The action starts through invokeLater so that the test thread stays free while the
            // dialog is open; the chooser is then found by polling for the showing dialog.
            SwingUtilities.invokeLater(() -> action.actionPerformed(new ActionEvent(parent, 0, "")));
            JFileChooser chooser = waitFor("file dialog", () -> {
                JDialog d = showing(JDialog.class);
                return d == null ? null : find(d.getContentPane(), JFileChooser.class);
            });
            run(() -> {
                // The chooser must open in the folder given as the initial path.
                assertEquals(folder.getRoot().getAbsoluteFile(), chooser.getCurrentDirectory().getAbsoluteFile());
                chooser.setSelectedFile(file);
                if (approve) chooser.approveSelection();
                else chooser.cancelSelection();
            });
            waitFor("dialog closed", () -> showing(JDialog.class) == null);
            assertEquals(List.of(file), selected);
            // After an approval the action keeps the chosen file's path as its next initial path.
            assertEquals(file.getPath(), action.getInitialPath());
        }
    }

    /**
     * Minimal popup action: a fixed 30 by 20 window that is always shown, so the test checks only
     * where the window goes.
     */
    static class TestPopupAction extends UnderCaretPopupAction {
        TestPopupAction(JTextArea area) {
            super(area);
        }

        protected String getActionCommand() {
            return "popup";
        }

        public Window createWindow(Frame owner) {
            JWindow w = new JWindow(owner);
            w.setSize(30, 20);
            return w;
        }

        protected boolean shouldShow() {
            return true;
        }
    }

    @Test
    public void popupShowsUnderCaretOnCtrlSpace() throws Exception {
        JTextArea area = showTextArea("abc\ndef");
        TestPopupAction action = onEdt(() -> new TestPopupAction(area));
        run(() -> {
            // Position 5 lies on the second line, between "d" and "e" ("abc\n" takes 0 to 4), so
            // the expected location differs from the area's top left corner in both x and y.
            area.setCaretPosition(5);
            area.dispatchEvent(new KeyEvent(area, KeyEvent.KEY_PRESSED, System.currentTimeMillis(),
                    InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_SPACE, ' '));
        });
        // Waits until the action's window exists and is showing, and takes that window as the
        // popup.
        Window popup = waitFor("popup", () -> action.window != null && action.window.isShowing() ? action.window : null);
        // The popup must be owned by the frame that holds the text area.
        assertSame(SwingUtilities.getWindowAncestor(area), popup.getOwner());
        // Expected location: the bottom left corner of the caret rectangle at position 5, turned
        // into screen coordinates.
        Point expected = onEdt(() -> {
            Rectangle r = area.modelToView(5);
            Point p = new Point(r.x, r.y + r.height);
            SwingUtilities.convertPointToScreen(p, area);
            return p;
        });
        assertEquals(expected, popup.getLocation());
    }
}
