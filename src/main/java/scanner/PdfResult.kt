package scanner

import android.graphics.Bitmap

/**
 * Hands the bitmap of a picked PDF from PdfResultLoadTask (IO) to PdfResultShowTask (Main).
 */
class PdfResult {
    var bitmap: Bitmap? = null
}
