package scanner

import android.view.View
import android.widget.Toast
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.gson.JsonElement
import com.quasavan.imagetextreader.Constents
import com.quasavan.imagetextreader.R
import com.quasavan.imagetextreader.imagetranslation.ImageScannerActivity
import com.quasavan.imagetextreader.prefrence.MySharPrefrance

/**
 * The scanner's answer to the annotateImage call, read as MainActivity.createRequest and
 * textFound read it: the text shows, the result buttons follow it, and a non-blank text spends a
 * point and counts a scan, which the title then shows. A failed call only hides the loading views.
 */
class ScannerResultListener(private val activity: ImageScannerActivity) :
    OnCompleteListener<JsonElement> {

    override fun onComplete(task: Task<JsonElement>) {
        if (!task.isSuccessful) {
            hideLoading()
            return
        }
        // pages > blocks > paragraphs > words > symbols: a word is its symbols joined, words end
        // in a space, paragraphs in "\n", and each block adds one more "\n". No
        // fullTextAnnotation (nothing found) gives "".
        var text = ""
        val pages = task.result?.asJsonArray?.get(0)?.asJsonObject
            ?.get("fullTextAnnotation")?.asJsonObject?.get("pages")?.asJsonArray
        for (page in pages ?: emptyList()) {
            for (block in page.asJsonObject.get("blocks").asJsonArray) {
                var blockText = ""
                for (paragraph in block.asJsonObject.get("paragraphs").asJsonArray) {
                    var para = ""
                    for (word in paragraph.asJsonObject.get("words").asJsonArray) {
                        var symbols = ""
                        for (symbol in word.asJsonObject.get("symbols").asJsonArray) {
                            symbols += symbol.asJsonObject.get("text").asString
                        }
                        para = "$para$symbols "
                    }
                    blockText = "$blockText$para\n"
                }
                text = "$text$blockText\n"
            }
        }
        textFound(text)
    }

    private fun textFound(text: String) {
        activity.binding.tvLanguage.text = text
        if (text.trim().isEmpty()) {
            Toast.makeText(activity, activity.getString(R.string.no_text_found_in_photo), Toast.LENGTH_LONG)
                .show()
        }
        hideLoading()
        val count = MySharPrefrance.getStoreValus(10000002, Constents.REWARD, activity) as Int
        if (text.trim().isNotEmpty() && count > 0) {
            MySharPrefrance.setValueInPrefranseStroe(count - 1, 10000002, activity, Constents.REWARD)
            val scans = MySharPrefrance.getStoreValus(10000002, Constents.ML_VISION_COUNT, activity) as Int
            MySharPrefrance.setValueInPrefranseStroe(scans + 1, 10000002, activity, Constents.ML_VISION_COUNT)
        }
        activity.updateResultViews()
        activity.updateRewardsText()
    }

    private fun hideLoading() {
        activity.progressBar?.visibility = View.GONE
        activity.loadingLayout?.visibility = View.GONE
    }
}
