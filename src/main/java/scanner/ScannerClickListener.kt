package scanner

import android.Manifest
import android.content.Intent
import android.os.Build
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.quasavan.imagetextreader.Constents
import com.quasavan.imagetextreader.R
import com.quasavan.imagetextreader.crop.SampleActivity
import com.quasavan.imagetextreader.imagetranslation.ImageScannerActivity
import com.quasavan.imagetextreader.utils.OnBottomSheetItemClickListener
import com.quasavan.imagetextreader.utils.PermissionUitls
import com.quasavan.imagetextreader.utils.Utils
import com.yalantis.ucrop.UCrop
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tts.TtsManager
import java.util.Locale

/**
 * The scanner's buttons, told apart by index, each doing what its home-screen counterpart does:
 * 0 right: the language menu; 1 playbtn: speaks the text in the checked language; 2 selectfromurl:
 * shares and 3 selectfromgallery: copies the text (blank text does nothing); 4 selectfromcamera,
 * and 5 tvLanguage while it shows the touchhere placeholder: the source sheet (camera, gallery,
 * PDF) behind the home screen's internet and points gates.
 */
class ScannerClickListener(
    private val activity: ImageScannerActivity,
    private val index: Int
) : View.OnClickListener {

    private var ttsManager: TtsManager? = null

    override fun onClick(view: View) {
        val text = activity.binding.tvLanguage.text.toString()
        val placeholder = activity.getString(R.string.touchhere)
        when (index) {
            0 -> activity.popupMenu?.show()
            1 -> if (text.trim().isNotEmpty() && text != placeholder) speak(text)
            2 -> if (text.trim().isNotEmpty()) Utils.shareText(text, activity)
            3 -> if (text.trim().isNotEmpty()) Utils.copyText(activity, text)
            4 -> openSources()
            5 -> if (text == placeholder) openSources()
        }
    }

    /**
     * The checked item of language_menu (ids lang_<code>) names the language; none checked
     * speaks in the device's language.
     */
    private fun speak(text: String) {
        val menu = activity.popupMenu?.menu
        var languageCode = Locale.getDefault().toLanguageTag()
        for (i in 0 until (menu?.size() ?: 0)) {
            val item = menu!!.getItem(i)
            if (item.isChecked) {
                languageCode = activity.resources.getResourceEntryName(item.itemId).removePrefix("lang_")
            }
        }
        val manager = ttsManager ?: TtsManager(activity).also { ttsManager = it }
        activity.lifecycleScope.launch {
            manager.initialize()
            withContext(Dispatchers.IO) {
                manager.speakText(languageCode, null, text)
            }
        }
    }

    /** MainActivity.cameraButtonClicked's gates, then its sheet. */
    private fun openSources() {
        if (!hasInternet(activity)) return
        if (!hasPoints(activity)) return
        val list = ArrayList<String>()
        list.add(activity.getString(R.string.camera))
        list.add(activity.getString(R.string.gallery))
        list.add(activity.getString(R.string.pdf))
        Utils.showBottomSheetImage(
            activity,
            list,
            object : OnBottomSheetItemClickListener {
                override fun onBottomSheetItemClick(position: Int, type: Int) {
                    Utils.dimiss()
                    pickSource(position)
                }
            },
            Constents.CANERA_IMAGE
        )
    }

    /**
     * As MainActivity.picImage, with the scanner's request codes: a request that has to ask for
     * a permission goes on in the scanner's onRequestPermissionsResult.
     */
    private fun pickSource(position: Int) {
        if (position == Constents.CAMERA) {
            val permissions = if (Build.VERSION.SDK_INT < 29) {
                arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            } else {
                arrayOf(Manifest.permission.CAMERA)
            }
            if (!PermissionUitls.checkCameraPermission(activity, permissions, Constents.PERMISSION_CODE_CAMERA)) return
            activity.dispatchCameraIntent()
        } else if (position == Constents.GALLERY) {
            if (Build.VERSION.SDK_INT < 29) {
                if (!PermissionUitls.checkGalleryPermission(
                        activity,
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        Constents.PERMISSION_CODE_GALLERY
                    )
                ) return
            }
            activity.progressBar?.visibility = View.VISIBLE
            activity.loadingLayout?.visibility = View.VISIBLE
            activity.startActivityForResult(Intent(activity, SampleActivity::class.java), UCrop.REQUEST_CROP)
        } else {
            if (!PermissionUitls.checkGalleryPermission(
                    activity,
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    Constents.PERMISSION_CODE_PDF
                )
            ) return
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.type = "application/pdf"
            activity.startActivityForResult(intent, Constents.REQUEST_PDF)
        }
    }
}
