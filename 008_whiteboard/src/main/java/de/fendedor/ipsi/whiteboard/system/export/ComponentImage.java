/*
 * Renders a component into an RGB image the size of its preferred size, and offers that image
 * either as an icon or as a JPEG file. getIcon and saveAsFile both go through getBufferedImage, so
 * every call paints the component anew and shows its state at that moment.
 */
package de.fendedor.ipsi.whiteboard.system.export;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

import javax.swing.ImageIcon;

/**
 * Converts an <code>java.awt.Component</code> to an BufferedImage or
 * ImageIcon object.
 * 
 */
public class ComponentImage {
  private Component _component;

  public ComponentImage(Component component) {
      _component = component;
  }

  public BufferedImage getBufferedImage() {
    // The preferred size is used, not the current size, and fractional values are truncated; a
    // width or height of zero makes the BufferedImage constructor throw.
    int w = (int)_component.getPreferredSize().getWidth();
    int h = (int)_component.getPreferredSize().getHeight();
    BufferedImage bufImage = new BufferedImage(w, h,
         BufferedImage.TYPE_INT_RGB);

    Graphics2D graphics = bufImage.createGraphics();
    // Anything the component paints beyond w by h falls outside the image and is lost.
    _component.paint(graphics);
    
    return bufImage;
  }

  public ImageIcon getIcon() {
    return new ImageIcon(getBufferedImage());
  }

  public void saveAsFile(String filename) {
    BufferedImage bufImage = getBufferedImage();

    // try-with-resources closes the stream whether encoding succeeds or fails.
    try (OutputStream os =  new FileOutputStream(filename)) {
      JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(os);
      encoder.encode(bufImage);
    }
    catch(IOException e) {
      // Write errors are printed and passed on, so the caller learns that the file is missing or
      // incomplete.
      e.printStackTrace();
      throw new UncheckedIOException(e);
    }
  }
}
