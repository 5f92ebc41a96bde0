/*
 * Checks that PrinterUtilities.printComponent scales a component to fill the imageable area of a
 * letter page and that it reports only page index 0 as existing. The helper prints a black panel
 * onto a white, page-sized image. It then takes the bounding box of all black pixels, and the test
 * compares that box with the expected position and size.
 */
package de.fendedor.ipsi.whiteboard.system.export;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class PrinterUtilitiesTest {
	/** Prints a black component of w x h on a letter page whose imageable area is 72,72 468x648. */
	private static Rectangle printed(int w, int h, int[] result) {
		Paper paper = new Paper();
		paper.setSize(612, 792);
		paper.setImageableArea(72, 72, 468, 648);
		PageFormat format = new PageFormat();
		format.setPaper(paper);
		JPanel component = new JPanel();
		component.setBackground(Color.BLACK);
		component.setSize(w, h);
		BufferedImage page = new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = page.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 612, 792);
		result[0] = PrinterUtilities.printComponent(g, format, 0, component);
		// Page 1 goes through a second Graphics on the same image, so anything drawn for it would
		// also show up in the black box.
		result[1] = PrinterUtilities.printComponent(page.createGraphics(), format, 1, component);
		g.dispose();
		Rectangle box = null;
		for (int y = 0; y < 792; y++) {
			for (int x = 0; x < 612; x++) {
				// The mask drops the alpha byte, so only pixels whose RGB is exactly black count;
				// box stays null when no such pixel exists.
				if ((page.getRGB(x, y) & 0xffffff) == 0) {
					box = box == null ? new Rectangle(x, y, 1, 1) : box.union(new Rectangle(x, y, 1, 1));
				}
			}
		}
		return box;
	}

	@Test
	public void componentIsScaledToTheImageableAreaOnPageZeroOnly() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			int[] result = new int[2];
			// tall: scale 6.48; wide: rotated, the same scale
			int[][] cases = { { 50, 100, 324, 648 }, { 100, 50, 324, 648 } };
			for (int[] c : cases) {
				Rectangle box = printed(c[0], c[1], result);
				String name = c[0] + "x" + c[1] + " -> " + box;
				assertEquals(Printable.PAGE_EXISTS, result[0]);
				assertEquals(Printable.NO_SUCH_PAGE, result[1]);
				// A delta of 1 pixel allows for rounding in the scaled drawing.
				assertEquals(name, 72, box.x, 1);
				assertEquals(name, 72, box.y, 1);
				assertEquals(name, c[2], box.width, 1);
				assertEquals(name, c[3], box.height, 1);
			}
		});
	}
}
