/*
 * Stand-in, written for this project: the old JDK JPEG codec is gone from current JDKs and no
 * registry serves it. Only what the program calls is here; the encoding is done by
 * javax.imageio.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

/**
 * Creates JPEG encoders.
 */
public final class JPEGCodec {

    private JPEGCodec() {
    }

    public static JPEGImageEncoder createJPEGEncoder(final OutputStream out) {
        return new JPEGImageEncoder() {
            public void encode(BufferedImage image) throws IOException {
                BufferedImage rgb = image;
                // JPEG has no alpha channel, so such an image is drawn onto an RGB one first.
                if (image.getColorModel().hasAlpha()) {
                    rgb = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
                    rgb.createGraphics().drawImage(image, 0, 0, java.awt.Color.WHITE, null);
                }
                if (!ImageIO.write(rgb, "jpeg", out)) {
                    throw new IOException("No JPEG writer available");
                }
            }
        };
    }
}
