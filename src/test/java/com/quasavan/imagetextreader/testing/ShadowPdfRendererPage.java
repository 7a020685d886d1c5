/*
 * Gives each PdfRenderer.Page its size and drawing from the PDFBox document of the owning
 * ShadowPdfRenderer, which the constructor extracts from the real renderer. Width and height are
 * fixed at construction and later serve as the base for render's scale.
 */
package com.quasavan.imagetextreader.testing;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;

import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.ImageType;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;

/**
 * A page of ShadowPdfRenderer: its size in points (1/72 inch), and render, which draws the page
 * with PDFBox scaled to the whole bitmap (the null clip and transform the app passes) over what
 * the bitmap already holds, as pdfium does.
 */
@Implements(PdfRenderer.Page.class)
public class ShadowPdfRendererPage {
    private ShadowPdfRenderer document;
    private int index;
    private int width;
    private int height;

    @Implementation
    protected void __constructor__(PdfRenderer renderer, int index) {
        this.document = Shadow.extract(renderer);
        this.index = index;
        // The media box sets the size; an A4 box of 595.28 by 841.89 pt rounds to 595 by 842.
        PDRectangle box = document.document.getPage(index).getMediaBox();
        this.width = Math.round(box.getWidth());
        this.height = Math.round(box.getHeight());
    }

    @Implementation
    protected int getIndex() {
        return index;
    }

    @Implementation
    protected int getWidth() {
        return width;
    }

    @Implementation
    protected int getHeight() {
        return height;
    }

    @Implementation
    protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) {
        int w = destination.getWidth();
        int h = destination.getHeight();
        BufferedImage page;
        try {
            // The larger ratio makes the rendered image cover the bitmap both ways, e.g. a 595 by
            // 842 page into a 1190 by 1684 bitmap gives scale 2; drawImage below then stretches it
            // to exactly w by h if the aspect ratios differ.
            page = document.renderer.renderImage(index, Math.max((float) w / width, (float) h / height), ImageType.ARGB);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // The bitmap's current pixels go into an AWT canvas first so the page, drawn with alpha,
        // blends over them instead of replacing them.
        int[] pixels = new int[w * h];
        destination.getPixels(pixels, 0, w, 0, 0, w, h);
        BufferedImage canvas = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        canvas.setRGB(0, 0, w, h, pixels, 0, w);
        Graphics2D graphics = canvas.createGraphics();
        // Bilinear interpolation smooths the resize from the rendered size to the bitmap size.
        graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        graphics.drawImage(page, 0, 0, w, h, null);
        graphics.dispose();
        // Copies the blended result back into the Android bitmap.
        canvas.getRGB(0, 0, w, h, pixels, 0, w);
        destination.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    /**
     * Nothing to free: the page holds no resources of its own.
     */
    @Implementation
    protected void close() {
    }

    @Implementation
    protected void finalize() {
    }
}
