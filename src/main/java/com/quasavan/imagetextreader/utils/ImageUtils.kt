package com.quasavan.imagetextreader.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import java.io.File

class ImageUtils {
    companion object {
        /**
         * Renders every page of the PDF into its own bitmap on white, scaled from the page's 72 dpi
         * points to the screen density.
         */
        fun pdfToBitmap(file: File, context: Context): ArrayList<Bitmap> {
            val bitmaps = ArrayList<Bitmap>()
            val renderer = PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY))
            val scale = context.resources.displayMetrics.densityDpi / 72
            for (i in 0 until renderer.pageCount) {
                val page = renderer.openPage(i)
                val bitmap = Bitmap.createBitmap(scale * page.width, scale * page.height, Bitmap.Config.ARGB_8888)
                bitmap.eraseColor(Color.WHITE)
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                bitmaps.add(bitmap)
                page.close()
            }
            renderer.close()
            return bitmaps
        }

        /**
         * Stacks the pages top to bottom into one bitmap as wide as the widest page. Null for no
         * pages.
         */
        fun combineImages(bitmaps: ArrayList<Bitmap>, context: Context): Bitmap? {
            if (bitmaps.isEmpty()) return null
            val width = bitmaps.maxOf { it.width }
            val height = bitmaps.sumOf { it.height }
            val combined = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(combined)
            canvas.drawColor(Color.WHITE)
            var top = 0f
            for (bitmap in bitmaps) {
                canvas.drawBitmap(bitmap, 0f, top, null)
                top += bitmap.height
            }
            return combined
        }
    }
}
