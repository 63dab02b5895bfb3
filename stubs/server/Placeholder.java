/*
 * Stand-in server (see StandInServer): the pictures it names are plain placeholders, one solid colour each,
 * the colour taken from the picture's name so that different pictures tell apart.
 */
package server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

class Placeholder {
    static byte[] png(String name) {
        int h = name.hashCode();
        int rgb = 0xFF000000 | ((0x40 + (h & 0x7F)) << 16) | ((0x40 + ((h >> 8) & 0x7F)) << 8) | (0x40 + ((h >> 16) & 0x7F));
        BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < 120; y++) {
            for (int x = 0; x < 120; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
