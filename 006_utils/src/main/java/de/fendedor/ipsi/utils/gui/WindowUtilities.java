package de.fendedor.ipsi.utils.gui;

import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;

/**
 * Static helpers for placing windows.
 */
public class WindowUtilities {

    private WindowUtilities() {
    }

    public static void centerOnScreen(Window window) {
        window.setLocationRelativeTo(null);
    }

    /**
     * Centers the window on its owner; on the screen if the owner is not showing.
     */
    public static void centerOnParent(Window window) {
        window.setLocationRelativeTo(window.getOwner());
    }

    /**
     * @return the x at which a window of the given width is centered on the default screen
     */
    public static int getXforCenteringOnScreen(int width) {
        Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment()
                .getDefaultScreenDevice().getDefaultConfiguration().getBounds();
        return screen.x + (screen.width - width) / 2;
    }

    /**
     * @return the bounds of the screen less its insets (task bars etc.), in desktop coordinates
     */
    public static Rectangle getRealScreenSize(GraphicsConfiguration configuration) {
        Rectangle bounds = configuration.getBounds();
        Insets insets = Toolkit.getDefaultToolkit().getScreenInsets(configuration);
        return new Rectangle(bounds.x + insets.left, bounds.y + insets.top,
                bounds.width - insets.left - insets.right,
                bounds.height - insets.top - insets.bottom);
    }
}
