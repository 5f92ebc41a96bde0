/*
 * Checks a ButtonDialog subclass's button row: which buttons a flag value creates and in what
 * order, their shared size, the default button, and the effect of the Enter and Escape keys. Each
 * dialog is built on the event thread, and keys go straight to the main panel, so no real keyboard
 * focus is needed.
 */
package de.fendedor.ipsi.utils.gui;

import static de.fendedor.ipsi.utils.gui.GuiTestSupport.*;
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import javax.swing.*;
import org.junit.*;

public class ButtonDialogTest {

    static class TestDialog extends ButtonDialog {
        final JPanel main = new JPanel();

        TestDialog(int buttons) {
            super("Test", buttons, false, false);
        }

        protected JPanel createMainPanel() {
            return main;
        }

        /**
         * Sends a press and then a release of the key to the main panel, so a binding on either
         * event is reached.
         */
        void key(int code) {
            for (int id : new int[] {KeyEvent.KEY_PRESSED, KeyEvent.KEY_RELEASED}) {
                main.dispatchEvent(new KeyEvent(main, id, System.currentTimeMillis(), 0, code,
                        KeyEvent.CHAR_UNDEFINED));
            }
        }
    }

    @After
    public void tearDown() throws Exception {
        disposeAll();
    }

    /**
     * Reads the button texts in component order; the cast assumes the panel holds only JButtons.
     */
    private static List<String> texts(ButtonPanel panel) {
        List<String> texts = new ArrayList<>();
        for (Component c : panel.getComponents()) texts.add(((JButton) c).getText());
        return texts;
    }

    @Test
    public void buttonsInOrderOkDefaultEnterAndEscape() throws Exception {
        TestDialog all = onEdt(() -> new TestDialog(100));
        // For the value 100 the test expects all six buttons in this order, and the Yes button,
        // getButton(16), has mnemonic Y.
        assertEquals(List.of("Close", "Yes", "No", "OK", "Cancel", "Apply"), texts(all.getButtonPanel()));
        assertEquals('Y', all.getButton(16).getMnemonic());
        // Every button takes the OK button's preferred size, so the row stays uniform.
        for (Component c : all.getButtonPanel().getComponents()) {
            assertEquals(all.getButton(4).getPreferredSize(), c.getPreferredSize());
        }
        // A longer text makes all buttons grow.
        int width = all.getButton(4).getPreferredSize().width;
        run(() -> all.getButton(1).setText("Apply all changes to everything"));
        assertTrue(all.getButton(4).getPreferredSize().width > width);

        TestDialog okCancel = onEdt(() -> new TestDialog(6));
        assertEquals(List.of("OK", "Cancel"), texts(okCancel.getButtonPanel()));
        // With OK present, OK is the root pane's default button, which is how Enter reaches it.
        assertSame(okCancel.getButton(4), okCancel.getRootPane().getDefaultButton());
        AtomicInteger ok = new AtomicInteger();
        okCancel.addActionListener(4, e -> ok.incrementAndGet());
        run(okCancel::createAndShow);
        waitFor("dialog", okCancel::isShowing);
        // Enter fires OK's listener once but leaves the dialog open; only Escape hides it.
        run(() -> okCancel.key(KeyEvent.VK_ENTER));
        assertEquals(1, ok.get());
        assertTrue(okCancel.isVisible());
        run(() -> okCancel.key(KeyEvent.VK_ESCAPE));
        assertFalse(okCancel.isVisible());

        // Without OK and Cancel, Yes is the default button and No hides the dialog.
        TestDialog yesNo = onEdt(() -> new TestDialog(24));
        assertSame(yesNo.getButton(16), yesNo.getRootPane().getDefaultButton());
        run(yesNo::createAndShow);
        waitFor("dialog", yesNo::isShowing);
        // getButton(8) is the No button in this dialog, and clicking it must hide the dialog.
        run(() -> yesNo.getButton(8).doClick());
        assertFalse(yesNo.isVisible());
    }
}
