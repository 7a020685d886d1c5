package com.quasavan.imagetextreader.testing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Printed words for OCR tests: black on white in a large sans-serif font, one line per string.
 * Bitmaps need {@code @GraphicsMode(GraphicsMode.Mode.NATIVE)} to hold real pixels.
 */
public final class TextImages {
    private TextImages() {
    }

    /** A white bitmap with the lines printed on it, 80 px high letters. */
    public static Bitmap bitmap(String... lines) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(80f);
        paint.setTypeface(Typeface.SANS_SERIF);
        int width = 200;
        for (String line : lines) width = Math.max(width, (int) paint.measureText(line) + 120);
        Bitmap bitmap = Bitmap.createBitmap(width, 140 * lines.length + 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (int i = 0; i < lines.length; i++) canvas.drawText(lines[i], 60f, 140f * (i + 1), paint);
        return bitmap;
    }

    /** Writes bitmap(lines) as a JPEG (quality 95) to the file. */
    public static File jpeg(File file, String... lines) throws IOException {
        return write(bitmap(lines), Bitmap.CompressFormat.JPEG, file);
    }

    /** Writes bitmap(lines) as a PNG to the file. */
    public static File png(File file, String... lines) throws IOException {
        return write(bitmap(lines), Bitmap.CompressFormat.PNG, file);
    }

    /** Writes a plain white bitmap (no text at all) as a JPEG to the file. */
    public static File blankJpeg(File file) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        return write(bitmap, Bitmap.CompressFormat.JPEG, file);
    }

    /** Writes a PDF with one A4 page per string, printed in 40 pt Helvetica. */
    public static File pdf(File file, String... pages) throws IOException {
        try (PDDocument document = new PDDocument()) {
            for (String text : pages) {
                PDPage page = new PDPage(PDRectangle.A4);
                document.addPage(page);
                try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                    content.beginText();
                    content.setFont(PDType1Font.HELVETICA, 40);
                    content.newLineAtOffset(60, 700);
                    content.showText(text);
                    content.endText();
                }
            }
            document.save(file);
        }
        return file;
    }

    private static File write(Bitmap bitmap, Bitmap.CompressFormat format, File file) throws IOException {
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 95, out);
        }
        return file;
    }
}
