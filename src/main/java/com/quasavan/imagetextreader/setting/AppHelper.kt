/*
 * Routes the settings screen's entries to helpers elsewhere in the app. Sharing uses the app's
 * package name, feedback goes to a mail app, the privacy policy opens in a page, about shows a
 * dialog, and more apps shows a list of names. Each method just passes the activity on and keeps
 * no state.
 */
package com.quasavan.imagetextreader.setting

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.quasavan.imagetextreader.R
import com.quasavan.imagetextreader.utils.DialogUtils
import com.quasavan.imagetextreader.utils.Utils
import com.telterel.ui.common.MyDialog

/** The settings screen's app entries, each doing what the home drawer's entry of that name does. */
object AppHelper {
    fun setupShareApp(activity: Activity) {
        // Passes the running app's own package name, so the share names whichever build is
        // installed.
        Utils.shareApp(activity, activity.packageName)
    }

    fun setupFeedback(activity: Activity) {
        // When no app can take the mail intent, the tap does nothing; see
        // DialogUtils.openGmaiToSendMail.
        DialogUtils.openGmaiToSendMail(activity)
    }

    fun setupPrivacyPolicy(activity: Activity) {
        Utils.openCustomChrome(activity, "https://privacy.example/privacy-policy")
    }

    fun setupAbout(activity: Activity) {
        MyDialog.Builder()
            .setTitle(activity.getString(R.string.app_name))
            .setDescription(activity.getString(R.string.about_national_bank))
            .build()
            .show(activity)
    }

    /** Lists the apps; choosing one opens its store link. */
    fun setupMoreAppsDialog(activity: Activity, apps: List<Pair<String, String>>) {
        // The names array is built from apps in the same order, so which indexes straight back
        // into apps. For example, tapping the first name gives which 0, and apps[0].second is the
        // link that opens.
        AlertDialog.Builder(activity)
            .setTitle(R.string.setting2_more_apps)
            .setItems(apps.map { it.first }.toTypedArray()) { _, which ->
                Utils.openWebLink(activity, apps[which].second)
            }
            .show()
    }
}
