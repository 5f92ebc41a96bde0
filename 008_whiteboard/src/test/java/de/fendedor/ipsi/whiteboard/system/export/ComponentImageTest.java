/*
 * Checks that ComponentImage turns a 40 x 20 red Swing panel into a BufferedImage and an ImageIcon
 * of that size, and saves it as a JPEG file that reads back at the same size and still red. The
 * panel is built and saved on the event dispatch thread, and the file is read only after
 * invokeAndWait has returned.
 */
package de.fendedor.ipsi.whiteboard.system.export;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class ComponentImageTest {
	@Test
	public void imageIconAndJpegFileShowTheComponent() throws Exception {
		// A temporary file gives a unique path, and the finally block deletes it even when an
		// assertion fails.
		File file = File.createTempFile("component", ".jpg");
		try {
			SwingUtilities.invokeAndWait(() -> {
				JPanel panel = new JPanel();
				panel.setBackground(Color.RED);
				panel.setPreferredSize(new Dimension(40, 20));
				panel.setSize(panel.getPreferredSize());
				ComponentImage image = new ComponentImage(panel);

				BufferedImage buffered = image.getBufferedImage();
				assertEquals(40, buffered.getWidth());
				assertEquals(20, buffered.getHeight());
				// The bottom-right pixel (39, 19) shows that the whole size was painted.
				assertEquals(Color.RED.getRGB(), buffered.getRGB(39, 19));
				ImageIcon icon = image.getIcon();
				assertEquals(40, icon.getIconWidth());
				assertEquals(20, icon.getIconHeight());

				image.saveAsFile(file.getPath());
			});
			BufferedImage read = ImageIO.read(file);
			assertNotNull(read);
			assertEquals(40, read.getWidth());
			assertEquals(20, read.getHeight());
			Color c = new Color(read.getRGB(20, 10));
			// JPEG compression changes colors, so the read-back centre pixel is only checked for
			// being mostly red, not for equalling Color.RED.
			assertTrue(c.toString(), c.getRed() > 200 && c.getGreen() < 50 && c.getBlue() < 50);
		} finally {
			file.delete();
		}
	}
}
