/*
 * Static Java front end to a native OCR and PDF library loaded once when the class initializes.
 * openEngine returns a numeric handle that the two recognize methods and closeEngine take, so the
 * engine is opened first and closed last. Each recognize call gets a JSON string from native code
 * and turns it into an FTResult with fastjson. The PDF methods forward their strings directly to
 * matching native functions.
 */
package ralrotra.ocrft.core;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.awt.image.BufferedImage;
import java.io.IOException;

import ralrotra.ocrft.entity.FTResult;
import ralrotra.ocrft.util.ImageUtils;

public class RsApi {
    /**
     * The static block below reads this name only once, at class initialization, so assigning a
     * new value later has no effect on which library is loaded.
     */
    public static String NATIVE_LIBRARY_NAEM = "RSAPI";

    static {
        // The platform maps the bare name to its own file form and searches java.library.path; if
        // the library is not found, class initialization fails with UnsatisfiedLinkError.
        System.loadLibrary(NATIVE_LIBRARY_NAEM);
    }

    public static String code() {
        return RS_Code();
    }

    public static long openEngine(final String resdir, final int devid) {
        return RS_OpenEngine(resdir, devid);
    }

    public static FTResult recongize1(final long handle, final String pathName) {
        // The native side reads the image from the file path itself, so only the handle and the
        // path cross the boundary.
        String sresult = RS_Recognize_1(handle, pathName);
        return JSON.parseObject(sresult,
            new TypeReference<FTResult>(){});
    }

    public static FTResult recognzie2(final long handle, final BufferedImage image) throws IOException {
        // The pixels are flattened into a byte array so native code can read them without touching
        // Java image objects.
        final byte[] imgData = ImageUtils.getMatrixBGR(image);
        // The stride assumes three packed bytes per pixel and no row padding; for example, a
        // 640-pixel-wide image gives 1920 bytes per row.
        String sresult = RS_Recognize_2(handle, imgData, image.getWidth(), image.getHeight(), image.getWidth() * 3);
        return JSON.parseObject(sresult,
            new TypeReference<FTResult>(){});
    }

    public static void closeEngine(final long handle) {
        RS_CloseEngine(handle);
    }

    public static void pdfInit(String resDir) {
        RS_PdfInit(resDir);
    }

    public static boolean pdfMerge(String pathName, String[] pdfs) {
        return RS_PdfMerge(pathName, pdfs);
    }

    public static boolean pdfSplit(String pathName, String dstPath) {
        return RS_PdfSplit(pathName, dstPath);
    }

    public static boolean pdfSave(String dstPathName, String pageImgFmts,
                                  String lineDataFmt, String fontName) {
        return RS_PdfSave(dstPathName, pageImgFmts, lineDataFmt, fontName);
    }


    private static native String RS_Code();
    private static native long RS_OpenEngine(final String resdir, final int devid);
    private static native String RS_Recognize_1(final long handle, final String pathName);
    private static native String RS_Recognize_2(final long handle, final byte[] imgData, final int width,
                               final int height, final int stride);
    private static native void RS_CloseEngine(final long handle);

    private static native void RS_PdfInit(String resDir);
    private static native boolean RS_PdfMerge(String pathName, String[] pdfs);
    private static native boolean RS_PdfSplit(String pathName, String dstPath);

    private static native boolean RS_PdfSave(String dstPathName, String pageImgFmts,
                                             String lineDataFmt, String fontName);

}
