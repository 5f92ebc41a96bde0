package de.fendedor.ipsi.utils.gui;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JFrame;

/**
 * Frame for trying out a single component, used by the demo main methods.
 */
public class TestFrame extends JFrame {

    private TestFrame(Component component) {
        super("TestFrame");
        getContentPane().add(component, BorderLayout.CENTER);
        setDefaultCloseOperation(EXIT_ON_CLOSE);
    }

    /**
     * Shows the component alone in a new packed frame. Closing that frame ends the program.
     */
    public static void showTestFrame(Component component) {
        TestFrame frame = new TestFrame(component);
        frame.pack();
        frame.setVisible(true);
    }

    /**
     * Sets the look and feel named by "ipsi.plaf.custom", as AbstractApplication does.
     */
    public static void initLookAndFeel() {
        AbstractApplication.initLookAndFeel();
    }
}
