package scanner

import android.Manifest
import android.os.Build
import com.quasavan.imagetextreader.Constents
import com.quasavan.imagetextreader.R
import com.quasavan.imagetextreader.imagetranslation.ImageScannerActivity
import com.quasavan.imagetextreader.prefrence.MySharPrefrance
import com.quasavan.imagetextreader.utils.AdsUtils
import com.quasavan.imagetextreader.utils.PermissionUitls
import com.quasavan.imagetextreader.utils.Utils
import com.telterel.ui.common.MyDialog
import kotlinx.coroutines.CoroutineScope

/**
 * The scanner's start, as MainActivity.handleIntent: with internet, storage permission below
 * API 29 (a granted PERMISSION_CODE_SHARE request goes on in onRequestPermissionsResult) and, for
 * unpaid users, a point left, the shared image is taken up by handleSendIntent. Without points the
 * points dialog offers a reward video, whose reward this screen registers first.
 */
class ScannerStartTask(
    private val activity: ImageScannerActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // As on the home screen, a watched reward video adds COUNT_DEFULT points, shown in the title.
        AdsUtils.rewardAd(activity, object : AdsUtils.RewardListener {
            override fun callOnRewardedVideoCompleted() {
                val count = MySharPrefrance.getStoreValus(10000002, Constents.REWARD, activity) as Int
                MySharPrefrance.setValueInPrefranseStroe(
                    count + Constents.COUNT_DEFULT, 10000002, activity, Constents.REWARD
                )
                activity.updateRewardsText()
            }

            override fun showRewardAdFailMessage() {
            }
        })
        if (!hasInternet(activity)) return
        if (Build.VERSION.SDK_INT < 29) {
            if (!PermissionUitls.checkGalleryPermission(
                    activity,
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    Constents.PERMISSION_CODE_SHARE
                )
            ) return
        }
        if (!hasPoints(activity)) return
        activity.handleSendIntent()
    }
}

/** The home screen's internet gate: without a connection the error dialog shows and false comes back. */
internal fun hasInternet(activity: ImageScannerActivity): Boolean {
    if (Utils.isInetnertEnable(activity)) return true
    MyDialog.Builder()
        .setTitle(activity.getString(R.string.error))
        .setDescription(activity.getString(R.string.please_enable_internet))
        .build()
        .show(activity)
    return false
}

/**
 * The home screen's points gate: an unpaid user with no points left gets the points dialog, whose
 * button offers the reward video, and false comes back.
 */
internal fun hasPoints(activity: ImageScannerActivity): Boolean {
    if (MySharPrefrance.getStoreValus(10000001, Constents.IS_PURCHESED, activity) as Boolean) return true
    if ((MySharPrefrance.getStoreValus(10000002, Constents.REWARD, activity) as Int) != 0) return true
    MyDialog.Builder()
        .setTitle(activity.getString(R.string.usage))
        .setDescription(activity.getString(R.string.ear_rewar_pont))
        .setListener(object : MyDialog.DialogOnClickListener {
            override fun onClick() {
                AdsUtils.showRewardVedio(activity)
            }
        })
        .build().show(activity)
    return false
}
