package scanner

import android.content.Intent
import com.quasavan.imagetextreader.imagetranslation.ImageScannerActivity
import com.quasavan.imagetextreader.utils.FileUtil
import com.quasavan.imagetextreader.utils.ImageUtils
import kotlinx.coroutines.CoroutineScope

/**
 * The IO block of the scanner's PDF pick, as MainActivity.getBitmpa: copies the picked document,
 * renders every page and stacks them into the one bitmap it leaves in result. No result Intent
 * leaves result empty; a failure is thrown to whoever awaits the block.
 */
class PdfResultLoadTask(
    private val result: PdfResult,
    private val activity: ImageScannerActivity,
    private val data: Intent?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (data != null) {
            val file = FileUtil.from(activity, data.data!!)
            val bitmaps = ImageUtils.pdfToBitmap(file, activity)
            result.bitmap = ImageUtils.combineImages(bitmaps, activity)
        }
    }
}
