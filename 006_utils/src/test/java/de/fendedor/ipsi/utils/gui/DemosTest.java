/*
 * Runs the main methods of three demos and waits until each expected window is showing. A demo
 * window is recognised as a showing TestFrame that holds a component of a given type with a given
 * text.
 */
package de.fendedor.ipsi.utils.gui;

import static de.fendedor.ipsi.utils.gui.GuiTestSupport.*;
import static org.junit.Assert.*;

import de.fendedor.ipsi.utils.actions.ActionUtils;
import java.awt.Window;
import javax.swing.*;
import org.junit.*;

public class DemosTest {

    @After
    public void tearDown() throws Exception {
        disposeAll();
    }

    /** The frame showing a component of the type whose text matches, or null. */
    private static Window frameWith(Class<? extends JComponent> type, String text) {
        // Only showing TestFrame windows count. A null text accepts the first component of the
        // type, and components other than buttons, labels and text areas read as empty text.
        for (Window w : Window.getWindows()) {
            if (!(w instanceof TestFrame) || !w.isShowing()) continue;
            for (JComponent c : findAll((TestFrame) w, type)) {
                String t = c instanceof JButton ? ((JButton) c).getText()
                        : c instanceof JLabel ? ((JLabel) c).getText()
                        : c instanceof JTextArea ? ((JTextArea) c).getText() : "";
                if (text == null || text.equals(t)) return w;
            }
        }
        return null;
    }

    @Test
    public void demoMainsOpenTheirWindows() throws Exception {
        AboutAction.main(new String[0]);
        waitFor("About demo", () -> frameWith(JButton.class, "About"));

        BubbleBorder.main(new String[0]);
        // The BubbleBorder demo is found by its empty text area, and the first component of its
        // content pane must carry the border.
        Window bubble = waitFor("BubbleBorder demo", () -> frameWith(JTextArea.class, ""));
        JComponent panel = (JComponent) ((TestFrame) bubble).getContentPane().getComponent(0);
        assertTrue(panel.getBorder() instanceof BubbleBorder);

        ActionUtils.main(new String[0]);
        // ActionUtils.main opens two windows, found by the text area text and by the label text.
        waitFor("key demo", () -> frameWith(JTextArea.class, "Hallo"));
        waitFor("mouse demo", () -> frameWith(JLabel.class, "MouseEvents"));
    }
}
