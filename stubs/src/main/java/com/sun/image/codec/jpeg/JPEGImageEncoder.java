/*
 * Stand-in, written for this project: the old JDK JPEG codec is gone from current JDKs and no
 * registry serves it. Only what the program calls is here.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;

/**
 * Writes an image as JPEG to the stream it was created for.
 */
public interface JPEGImageEncoder {

    void encode(BufferedImage image) throws IOException;
}
