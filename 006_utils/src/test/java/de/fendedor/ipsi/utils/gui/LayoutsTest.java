/*
 * Lays out and paints components off screen to check three pieces: the order and widths in a
 * status bar, a single-child alignment layout with and without horizontal fill, and a bubble
 * border whose icon and pointer can take eight positions. Sizes are set by hand and doLayout is
 * called directly, so the results are exact pixel values.
 */
package de.fendedor.ipsi.utils.gui;

import static org.junit.Assert.*;

import java.awt.*;
import java.awt.image.BufferedImage;
import javax.swing.*;
import javax.swing.border.EmptyBorder;
import org.junit.Test;

public class LayoutsTest {

    @Test
    public void statusBarKeepsMainLabelLeftAndWidest() {
        // StatusBar's first component is the main label; labels added later must share its border
        // object.
        StatusBar bar = new StatusBar("ready");
        JLabel main = (JLabel) bar.getComponent(0);
        JLabel label = new JLabel("extra");
        JButton button = new JButton("b");
        bar.add(label);
        bar.add(button);
        assertNotNull(main.getBorder());
        assertSame(main.getBorder(), label.getBorder());

        // At 400 pixels wide the test expects the order main, label, button, a main label over 250
        // pixels wide, and the button's right edge at 398.
        bar.setSize(400, 30);
        bar.doLayout();
        assertTrue(main.getX() < label.getX() && label.getX() < button.getX());
        assertTrue(main.getWidth() > 250);
        assertEquals(398, button.getX() + button.getWidth());

        // clearText restores the text given to the constructor.
        bar.setText("busy");
        assertEquals("busy", bar.getText());
        bar.clearText();
        assertEquals("ready", main.getText());
    }

    @Test
    public void alignLayoutPlacesOneChildByAlignment() {
        JLabel child = new JLabel();
        child.setPreferredSize(new Dimension(40, 20));
        JPanel panel = AlignLayout.createAlignPanel(child, 0.5f, 1.0f);
        panel.setBorder(new EmptyBorder(5, 5, 5, 5));
        // Preferred size is the child's 40 by 20 plus the 5-pixel border on each side.
        assertEquals(new Dimension(50, 30), panel.getPreferredSize());
        panel.setSize(110, 70);
        panel.doLayout();
        // Worked example: the inner area is 100 by 60 at (5, 5), so x = 5 + (100 - 40) * 0.5 = 35
        // and y = 5 + (60 - 20) * 1.0 = 45.
        assertEquals(new Rectangle(35, 45, 40, 20), child.getBounds());

        ((AlignLayout) panel.getLayout()).setFillHorizontally(true);
        // With fill, the child spans the whole inner width of 100 from x = 5, and the preferred
        // width follows the panel's current 110.
        panel.doLayout();
        assertEquals(new Rectangle(5, 45, 100, 20), child.getBounds());
        assertEquals(new Dimension(110, 30), panel.getPreferredSize());

        // The layout takes exactly one child; with a second, doLayout must throw
        // IllegalStateException.
        panel.add(new JLabel());
        try {
            panel.doLayout();
            fail("two children");
        } catch (IllegalStateException expected) {
        }
    }

    /** Paints the border at (x, y) on a white image of the given size. */
    private static BufferedImage paint(BubbleBorder border, JPanel panel, int x, int y, int imageW, int imageH) {
        BufferedImage image = new BufferedImage(imageW, imageH, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, imageW, imageH);
        // The border is painted at (x, y) with the panel's size, so an image larger than the panel
        // shows whether the painting respects the offset.
        border.paintBorder(panel, g, x, y, panel.getWidth(), panel.getHeight());
        g.dispose();
        return image;
    }

    @Test
    public void bubbleBorderPointsToIconAtAllEightLocations() {
        BufferedImage blue = new BufferedImage(50, 50, BufferedImage.TYPE_INT_RGB);
        Graphics2D gi = blue.createGraphics();
        gi.setColor(Color.blue);
        gi.fillRect(0, 0, 50, 50);
        // Yellow is the colour the checks treat as the bubble; the solid blue 50 by 50 icon makes
        // icon pixels easy to tell apart from it.
        int w = 240, h = 160, yellow = Color.yellow.getRGB();
        // Per location: side of the icon (S, N, W, E) and whether it sits at the left/top end.
        String sides = "SSNNWWEE";
        boolean[] atStart = {true, false, true, false, false, true, false, true};
        for (int loc = 0; loc < 8; loc++) {
            BubbleBorder border = new BubbleBorder(new ImageIcon(blue));
            border.setImageLocation(loc);
            JPanel panel = new JPanel();
            panel.setBorder(border);
            panel.setSize(w, h);
            BufferedImage image = paint(border, panel, 0, 0, w, h);
            Insets in = border.getBorderInsets(panel);
            char side = sides.charAt(loc);
            boolean vertical = side == 'W' || side == 'E';
            // The icon probe sits 2 pixels in from its corner: x is 2 on the west side or at the
            // start end of north and south, else w - 3 = 237; y is 2 or h - 3 = 157 in the same
            // way.
            int iconX = side == 'W' || (!vertical && atStart[loc]) ? 2 : w - 3;
            int iconY = side == 'N' || (vertical && atStart[loc]) ? 2 : h - 3;
            assertEquals("icon at " + loc, Color.blue.getRGB(), image.getRGB(iconX, iconY));
            // The pointer is the bubble's part in the strip that the insets add for the icon; it
            // lies in the icon's half of that strip.
            int pointerPixels = 0;
            for (int x = 0; x < w; x++) {
                for (int y = 0; y < h; y++) {
                    // The strip is as deep as the inset on the icon's side minus the opposite
                    // inset; for side S with insets top t and bottom b it holds the rows y >= 160
                    // - (b - t).
                    boolean inStrip = side == 'S' ? y >= h - in.bottom + in.top
                            : side == 'N' ? y < in.top - in.bottom
                            : side == 'W' ? x < in.left - in.right : x >= w - in.right + in.left;
                    if (!inStrip || image.getRGB(x, y) != yellow) continue;
                    pointerPixels++;
                    int along = vertical ? y : x, length = vertical ? h : w;
                    // Every pointer pixel must lie in the half of the strip at the icon's end; for
                    // location 0 that means x < 120.
                    assertEquals("pointer side at " + loc, atStart[loc], along < length / 2);
                }
            }
            // Requiring more than 20 pixels keeps a few stray edge pixels from passing as a
            // pointer.
            assertTrue("pointer at " + loc, pointerPixels > 20);
        }

        // Painted at an offset, the bubble lies within the given rectangle.
        BubbleBorder border = new BubbleBorder(null);
        JPanel panel = new JPanel();
        panel.setSize(w, h);
        // A border with no icon, painted at (100, 50) on a 400 by 300 image; every yellow pixel
        // must fall in x 100..339 and y 50..209.
        BufferedImage image = paint(border, panel, 100, 50, 400, 300);
        int inside = 0;
        for (int x = 0; x < 400; x++) {
            for (int y = 0; y < 300; y++) {
                if (image.getRGB(x, y) != yellow) continue;
                assertTrue(x >= 100 && x < 100 + w && y >= 50 && y < 50 + h);
                inside++;
            }
        }
        assertTrue(inside > 100);
    }
}
