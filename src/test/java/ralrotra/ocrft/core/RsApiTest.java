/*
 * Checks RsApi from recognition through PDF handling: one test draws text, reads it from memory
 * and from a PNG, then saves, merges and splits PDFs; the other checks BGR order.
 */
package ralrotra.ocrft.core;

import static org.junit.Assert.*;

import java.awt.*;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;
import org.junit.Test;
import ralrotra.ocrft.entity.FTResult;
import ralrotra.ocrft.util.ImageUtils;

public class RsApiTest {
    @Test
    public void recognizesAndMakesPdfs() throws Exception {
        String data = "/usr/share/tesseract-ocr/5/tessdata", png = "target/a.png", pdf = "target/a.pdf";
        long handle = RsApi.openEngine(data, 0);
        BufferedImage image = new BufferedImage(300, 150, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.fillRect(0, 0, 300, 150);
        // The image is filled with the default white drawing colour, so no lines should be found.
        assertEquals(0, RsApi.recognzie2(handle, image).getLine_num());
        g.setColor(Color.BLACK);
        g.setFont(new Font("", 0, 40));
        g.drawString("HELLO", 9, 60);
        g.drawString("WORLD", 9, 120);
        FTResult result = RsApi.recognzie2(handle, image);
        assertEquals(2, result.getLine_num());
        // (?s) lets .* span newlines, so HELLO must print before WORLD.
        assertTrue(result.toString().matches("(?s).*：HELLO\n.*：WORLD\n.*"));
        ImageIO.write(image, "png", new File(png));
        assertTrue(RsApi.recongize1(handle, png).toString().contains("WORLD"));
        // A path with no file gives null rather than an exception.
        assertNull(RsApi.recongize1(handle, "none"));
        RsApi.closeEngine(handle);

        assertFalse(RsApi.code().isEmpty());
        RsApi.pdfInit(data);
        new File("target/s").mkdir();
        // Merging the same one-page PDF twice gives two pages, so splitting should write two
        // files.
        assertTrue(RsApi.pdfSave(pdf, png, "", "") && RsApi.pdfMerge("target/b.pdf", new String[] {pdf, pdf})
            && RsApi.pdfSplit("target/b.pdf", "target/s"));
        assertEquals(2, new File("target/s").list().length);
        assertFalse(RsApi.pdfMerge(pdf, new String[] {"none"}));
    }

    @Test
    public void bgrAndNoLines() throws Exception {
        BufferedImage image = new BufferedImage(2, 1, BufferedImage.TYPE_INT_RGB);
        image.setRGB(1, 0, 0x010203);
        // Pixel 0 stays zero, and 0x010203 comes out as blue 3, green 2, red 1.
        assertArrayEquals(new byte[] {0, 0, 0, 3, 2, 1}, ImageUtils.getMatrixBGR(image));
        new FTResult().toString();
    }
}
