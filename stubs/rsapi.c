/* Stand-in for RSAPI, the native OCR and PDF engine of RsApi: Tesseract and qpdf do its work. */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <tesseract/capi.h>
#include <leptonica/allheaders.h>
#include <qpdf/Constants.h>
#include <qpdf/qpdfjob-c.h>

#define FN(type, name, ...) \
    JNIEXPORT type JNICALL Java_ralrotra_ocrft_core_RsApi_RS_1##name(JNIEnv *env, jclass c, ##__VA_ARGS__)
static TessBaseAPI *pdfApi;

static char *str(JNIEnv *env, jstring s) {
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    char *copy = strdup(c);
    (*env)->ReleaseStringUTFChars(env, s, c);
    return copy;
}

static TessBaseAPI *start(JNIEnv *env, jstring resdir) {
    char *dir = str(env, resdir);
    TessBaseAPI *api = TessBaseAPICreate();
    if (TessBaseAPIInit3(api, dir, "eng"))
        TessBaseAPIDelete(api), api = NULL;
    free(dir);
    return api;
}

static jstring recognize(JNIEnv *env, TessBaseAPI *api, int w, int h) {
    char *json, *text, *p;
    size_t len;
    int n = 0, l, t, r, b;
    FILE *f = open_memstream(&json, &len);
    TessResultIterator *it = TessBaseAPIRecognize(api, NULL) ? NULL : TessBaseAPIGetIterator(api);
    fputs("{\"lines\":[", f);
    while (it && (text = TessResultIteratorGetUTF8Text(it, RIL_TEXTLINE))) {
        TessPageIteratorBoundingBox(TessResultIteratorGetPageIterator(it), RIL_TEXTLINE, &l, &t, &r, &b);
        fprintf(f, "%s{\"text\":\"", n++ ? "," : "");
        for (p = text; *p && strcmp(p, "\n"); p++)
            fprintf(f, strchr("\"\\", *p) ? "\\%c" : "%c", *p);
        fprintf(f, "\",\"coords\":[%d,%d,%d,%d]}", l, t, r, b);
        TessDeleteText(text);
        if (!TessResultIteratorNext(it, RIL_TEXTLINE))
            break;
    }
    TessResultIteratorDelete(it);
    fprintf(f, "],\"line_num\":%d,\"coords\":[0,0,%d,%d],\"rotate\":0}", n, w, h);
    fclose(f);
    jstring s = (*env)->NewStringUTF(env, json);
    free(json);
    return s;
}

FN(jstring, Code) {
    return (*env)->NewStringUTF(env, TessVersion());
}

FN(jlong, OpenEngine, jstring resdir, jint devid) {
    return (jlong) start(env, resdir);
}

FN(jstring, Recognize_11, jlong h, jstring pathName) {
    char *name = str(env, pathName);
    PIX *pix = pixRead(name);
    jstring s = NULL;
    if (pix) {
        TessBaseAPISetImage2((TessBaseAPI *) h, pix);
        s = recognize(env, (TessBaseAPI *) h, pixGetWidth(pix), pixGetHeight(pix));
    }
    pixDestroy(&pix);
    free(name);
    return s;
}

FN(jstring, Recognize_12, jlong h, jbyteArray img, jint w, jint ht, jint stride) {
    jbyte *bytes = (*env)->GetByteArrayElements(env, img, NULL);
    TessBaseAPISetImage((TessBaseAPI *) h, (unsigned char *) bytes, w, ht, 3, stride);
    (*env)->ReleaseByteArrayElements(env, img, bytes, JNI_ABORT);
    return recognize(env, (TessBaseAPI *) h, w, ht);
}

FN(void, CloseEngine, jlong h) {
    TessBaseAPIDelete((TessBaseAPI *) h);
}

FN(void, PdfInit, jstring resDir) {
    TessBaseAPIDelete(pdfApi);
    pdfApi = start(env, resDir);
}

/* The text layer is Tesseract's own recognition in its own font: lineDataFmt and fontName are not read. */
FN(jboolean, PdfSave, jstring dst, jstring pages, jstring lineDataFmt, jstring fontName) {
    char *base = str(env, dst), *list = str(env, pages);
    size_t n = strlen(base);
    TessResultRenderer *r = NULL;
    if (n > 4 && !strcmp(base + n - 4, ".pdf"))
        base[n - 4] = 0; /* the renderer adds it */
    jboolean ok = pdfApi && TessBaseAPIProcessPages(pdfApi, list, NULL, 0,
        r = TessPDFRendererCreate(base, TessBaseAPIGetDatapath(pdfApi), 0));
    TessDeleteResultRenderer(r);
    free(base);
    free(list);
    return ok;
}

static jboolean qpdf(char **argv, int from, int to) {
    jboolean ok = qpdfjob_run_from_argv((const char **) argv) != qpdf_exit_error;
    while (from < to)
        free(argv[from++]);
    return ok;
}

FN(jboolean, PdfMerge, jstring pathName, jobjectArray pdfs) {
    int n = (*env)->GetArrayLength(env, pdfs), i;
    char *argv[n + 6];
    argv[0] = "qpdf", argv[1] = "--empty", argv[2] = "--pages", argv[n + 3] = strdup("--");
    for (i = 0; i < n; i++)
        argv[i + 3] = str(env, (*env)->GetObjectArrayElement(env, pdfs, i));
    argv[n + 4] = str(env, pathName), argv[n + 5] = NULL;
    return qpdf(argv, 3, n + 5);
}

FN(jboolean, PdfSplit, jstring pathName, jstring dstPath) {
    char *dir = str(env, dstPath), out[strlen(dir) + 8], *argv[] = {"qpdf", "--split-pages", str(env, pathName), out, NULL};
    sprintf(out, "%s/%%d.pdf", dir);
    free(dir);
    return qpdf(argv, 2, 3);
}
