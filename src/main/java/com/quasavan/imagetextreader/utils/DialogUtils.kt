/*
 * Builds the app's small dialogs and the intents behind them: a plain title and message dialog
 * through MyDialog, the rate-app dialog, the store page and a feedback mail. The rate flow reads
 * and writes Constents.NEVER in MySharPrefrance. Once that flag is true, callDailogRateApp opens
 * the store page directly and shows no dialog. Store and mail intents are started inside try
 * blocks: a failed store intent falls back to the web page, and a failed mail intent does nothing.
 */
package com.quasavan.imagetextreader.utils

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.Window
import com.quasavan.imagetextreader.Constents
import com.quasavan.imagetextreader.R
import com.quasavan.imagetextreader.databinding.DialogRatingBinding
import com.quasavan.imagetextreader.prefrence.MySharPrefrance
import com.telterel.ui.common.MyDialog

class DialogUtils {
    companion object {
        /**
         * The translate entry of the drawer: translation is not offered yet, so it says so.
         */
        fun callDailog(activity: Activity) {
            callDailog(
                activity,
                activity.getString(R.string.translate),
                activity.getString(R.string.translate_coming_soon)
            )
        }

        /**
         * The general form; the one-argument overload only fills in the translate title and the
         * not-yet-offered message.
         */
        fun callDailog(activity: Activity, title: String, message: String) {
            MyDialog.Builder()
                .setTitle(title)
                .setDescription(message)
                .build()
                .show(activity)
        }

        /**
         * Asks for a rating. Ok opens the store page, Not now closes the dialog and Never stores
         * Constents.NEVER, after which the rate entry goes to the store page without asking.
         */
        fun callDailogRateApp(activity: Activity) {
            if (MySharPrefrance.getStoreValus(MySharPrefrance.TYPE_BOOLEAN, Constents.NEVER, activity) as Boolean) {
                openStorePage(activity)
                return
            }
            val dialog = Dialog(activity)
            val binding = DialogRatingBinding.inflate(activity.layoutInflater)
            // Android requires the window feature to be requested before setContentView, so these
            // two lines keep this order.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(binding.root)
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            binding.tvHeaing.text = activity.getString(R.string.rate_app_message)
            binding.tvOk.setOnClickListener {
                openStorePage(activity)
                dialog.dismiss()
            }
            // Not now stores nothing, so the dialog appears again on the next call.
            binding.tvNotNow.setOnClickListener {
                dialog.dismiss()
            }
            binding.tvNever.setOnClickListener {
                MySharPrefrance.setValueInPrefranseStroe(true, MySharPrefrance.TYPE_BOOLEAN, activity, Constents.NEVER)
                dialog.dismiss()
            }
            dialog.show()
        }

        private fun openStorePage(activity: Activity) {
            // The market scheme opens the store app. If no activity handles it, startActivity
            // throws and the https store page opens instead.
            try {
                activity.startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.packageName))
                )
            } catch (e: Exception) {
                Utils.openWebLink(
                    activity,
                    "https://play.google.com/store/apps/details?id=" + activity.packageName
                )
            }
        }

        fun openGmaiToSendMail(activity: Activity) {
            // ACTION_SENDTO with a mailto uri offers the intent only to apps that handle mailto;
            // the subject is the app name.
            val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + activity.getString(R.string.feedback_email)))
            intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name))
            // If no app handles the intent, the exception is swallowed and the tap does nothing.
            try {
                activity.startActivity(intent)
            } catch (e: Exception) {
            }
        }
    }
}
