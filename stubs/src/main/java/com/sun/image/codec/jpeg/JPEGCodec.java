package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

/**
 * Stands in for the JDK's removed JPEG codec class <code>com.sun.image.codec.jpeg.JPEGCodec</code>
 * (gone from current JDKs). Only the member its callers use: the encoder it creates hands the
 * encoding to <code>javax.imageio</code>.
 */
public class JPEGCodec {
	/**
	 * The encoder writes to <code>dest</code> at ImageIO's default JPEG quality and leaves the
	 * stream open.
	 */
	public static JPEGImageEncoder createJPEGEncoder(final OutputStream dest) {
		return new JPEGImageEncoder() {
			public void encode(BufferedImage bi) throws IOException {
				if (!ImageIO.write(bi, "jpeg", dest)) {
					throw new IOException("No JPEG writer for image type " + bi.getType());
				}
			}
		};
	}
}
