/*
 * Converts an image into a packed byte array of its colour channels, one pixel at a time.
 */
package ralrotra.ocrft.util;

import java.awt.image.BufferedImage;
import java.io.IOException;

public class ImageUtils {
    // B, G, R bytes a pixel, row after row, no padding
    public static byte[] getMatrixBGR(BufferedImage image) throws IOException {
        int width = image.getWidth();
        byte[] bgr = new byte[width * image.getHeight() * 3];
        for (int i = 0; i < bgr.length; i += 3) {
            // Index i/3 is the pixel number, so in a width-3 image pixel 5 maps to column 2, row
            // 1.
            int rgb = image.getRGB(i / 3 % width, i / 3 / width);
            // The byte cast keeps the low eight bits (blue); shifts by 8 and 16 give green and
            // red, and alpha is dropped.
            bgr[i] = (byte) rgb;
            bgr[i + 1] = (byte) (rgb >> 8);
            bgr[i + 2] = (byte) (rgb >> 16);
        }
        return bgr;
    }
}
