/*
 * Counts AdView instances in the view tree of each listed screen, first with the purchase flag
 * unset and then with IS_PURCHESED stored as true. bannersOn builds and sets up a new activity,
 * idles the main looper so posted setup runs, and walks the window's decor view. The expected
 * lists line up index by index with screens: OneTimeInAppPurchase shows two banners and every
 * other screen one, and all show none once paid.
 */
package com.quasavan.imagetextreader.inapp

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.ads.AdView
import com.quasavan.imagetextreader.Constents
import com.quasavan.imagetextreader.PhoneEmailScreen.EmailsActivity
import com.quasavan.imagetextreader.PhoneEmailScreen.PhoneActivity
import com.quasavan.imagetextreader.faq.FaqActivity
import com.quasavan.imagetextreader.history.HistoryActivity
import com.quasavan.imagetextreader.prefrence.MySharPrefrance
import com.quasavan.imagetextreader.setting.SettingActivity
import com.quasavan.imagetextreader.speakerscreen.SpeakActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Banners (ad stand-in) on every screen that has one: unpaid users get them, paid users none. */
@RunWith(RobolectricTestRunner::class)
class BannerTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * The order here must match the expected list in the test.
     */
    private val screens = listOf(
        NewInApp::class.java, OneTimeInAppPurchase::class.java, FaqActivity::class.java,
        PhoneActivity::class.java, EmailsActivity::class.java, HistoryActivity::class.java,
        SettingActivity::class.java, SpeakActivity::class.java
    )

    /**
     * Recursive count: an AdView counts 1, a ViewGroup counts the sum over its children, and any
     * other view counts 0.
     */
    private fun banners(view: View): Int =
        if (view is AdView) 1 else if (view is ViewGroup) (0 until view.childCount).sumOf { banners(view.getChildAt(it)) } else 0

    private fun bannersOn(screen: Class<out Activity>): Int {
        val activity = Robolectric.buildActivity(screen).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return banners(activity.window.decorView)
    }

    @Test
    fun unpaidUsersGetBannersAndPaidUsersNone() {
        // The unpaid pass must run before the flag is stored, because the stored value persists
        // for the rest of the test.
        val unpaid = screens.map { bannersOn(it) }
        MySharPrefrance.setValueInPrefranseStroe(true, 10000001, context, Constents.IS_PURCHESED)
        val paid = screens.map { bannersOn(it) }
        assertEquals(listOf(1, 2, 1, 1, 1, 1, 1, 1), unpaid)
        assertEquals(List(screens.size) { 0 }, paid)
    }
}
