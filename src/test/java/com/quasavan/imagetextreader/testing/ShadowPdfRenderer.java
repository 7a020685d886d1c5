/*
 * Replaces PdfRenderer's native work in Robolectric tests. The constructor reads the whole
 * descriptor into memory, loads it with PDFBox, and keeps the document and its renderer in
 * package-visible fields. ShadowPdfRendererPage reads those fields to size and draw pages.
 * openPage builds a real PdfRenderer.Page through its constructor, which the page shadow takes
 * over, and close releases the PDFBox document.
 */
package com.quasavan.imagetextreader.testing;

import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The host's part of android.graphics.pdf.PdfRenderer, which Robolectric lacks (Android renders
 * with native pdfium): the document is read and its pages drawn by Apache PDFBox. Use with
 * ShadowPdfRendererPage: {@code @Config(shadows = {ShadowPdfRenderer.class, ShadowPdfRendererPage.class})}.
 */
@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {
    /**
     * The real renderer behind this shadow; openPage hands it to the Page constructor so the page
     * shadow can extract this shadow back from it.
     */
    @RealObject
    private PdfRenderer realRenderer;
    PDDocument document;
    PDFRenderer renderer;

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        // The descriptor stays the caller's: read it without closing it.
        InputStream in = new FileInputStream(input.getFileDescriptor());
        // Reads to end of stream in 8 KiB chunks; a descriptor not at its start yields only the
        // bytes after its current position.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) != -1) bytes.write(chunk, 0, n);
        document = PDDocument.load(bytes.toByteArray());
        renderer = new PDFRenderer(document);
    }

    @Implementation
    protected int getPageCount() {
        return document.getNumberOfPages();
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        // For a 3-page document, indices 0 to 2 open and 3 or -1 throws.
        if (index < 0 || index >= getPageCount()) throw new IllegalArgumentException("Invalid page index");
        return ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                ClassParameter.from(PdfRenderer.class, realRenderer), ClassParameter.from(int.class, index));
    }

    @Implementation
    protected void close() {
        try {
            document.close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Empty, so collecting the real renderer runs no cleanup; the PDFBox document is released only
     * by close.
     */
    @Implementation
    protected void finalize() {
    }
}
