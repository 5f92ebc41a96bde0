package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;

/**
 * Stands in for the JDK's removed JPEG codec interface
 * <code>com.sun.image.codec.jpeg.JPEGImageEncoder</code> (gone from current JDKs). Only the member
 * its callers use; <code>JPEGCodec.createJPEGEncoder</code> supplies an implementation that hands
 * the encoding to <code>javax.imageio</code>.
 */
public interface JPEGImageEncoder {
	void encode(BufferedImage bi) throws IOException;
}
