package scanner

import android.view.View
import com.quasavan.imagetextreader.R
import com.quasavan.imagetextreader.imagetranslation.ImageScannerActivity
import dialog.MessageDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred

/**
 * The Main block of the scanner's PDF pick: waits for PdfResultLoadTask, then sends the stacked
 * pages to OCR. No bitmap hides the loading views; a failed load hides them and says the file
 * could not be read.
 */
class PdfResultShowTask(
    private val load: Deferred<Unit>,
    private val result: PdfResult,
    private val activity: ImageScannerActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            load.await()
        } catch (e: Exception) {
            hideLoading()
            MessageDialog(
                activity.getString(R.string.str_error),
                activity.getString(R.string.strfile_error),
                null,
                null,
                1
            ).show(activity)
            return
        }
        val bitmap = result.bitmap
        if (bitmap != null) {
            activity.sendToVisionApi(ImageScannerActivity.encodeBitmapToBase64(bitmap))
        } else {
            hideLoading()
        }
    }

    private fun hideLoading() {
        activity.progressBar?.visibility = View.GONE
        activity.loadingLayout?.visibility = View.GONE
    }
}
