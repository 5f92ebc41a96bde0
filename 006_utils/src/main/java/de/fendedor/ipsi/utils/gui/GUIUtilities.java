package de.fendedor.ipsi.utils.gui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Static helpers for components.
 */
public class GUIUtilities {

    private GUIUtilities() {
    }

    /**
     * @return the component itself if it is a Frame, else the Frame it lies in, or null
     */
    public static Frame getFrame(Component component) {
        if (component instanceof Frame) {
            return (Frame) component;
        }
        return (Frame) SwingUtilities.getAncestorOfClass(Frame.class, component);
    }

    /**
     * @return the component itself if it is a Window, else the Window it lies in, or null
     */
    public static Window getWindow(Component component) {
        if (component instanceof Window) {
            return (Window) component;
        }
        return SwingUtilities.getWindowAncestor(component);
    }

    /**
     * Gives all buttons the largest natural preferred width and height among them.
     *
     * @param buttons JComponents
     * @return the common size, (0,0) for no buttons
     */
    public static Dimension equalizeButtonSizes(List buttons) {
        Dimension size = new Dimension(0, 0);
        for (Iterator it = buttons.iterator(); it.hasNext();) {
            JComponent button = (JComponent) it.next();
            // Forget the size set last time, so the buttons can shrink again.
            button.setPreferredSize(null);
            Dimension preferred = button.getPreferredSize();
            size.width = Math.max(size.width, preferred.width);
            size.height = Math.max(size.height, preferred.height);
        }
        for (Iterator it = buttons.iterator(); it.hasNext();) {
            ((JComponent) it.next()).setPreferredSize(new Dimension(size));
        }
        return size;
    }
}
