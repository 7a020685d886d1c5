/*
 * Exercises MainActivity's paths other than scanning under Robolectric: seeding the store on first
 * launch, copying and sharing the scanned text, the popup menu, each drawer entry, the rate prompt
 * and the exit prompt. Each test launches a fresh activity and idles the main looper. It then
 * clicks views and reads the outcome from the shadow's queue of started intents, from
 * ShadowDialog's latest dialog, from the clipboard or from MySharPrefrance. nextStartedActivity
 * removes one intent at a time, so each check has to follow the click that caused it.
 */
package com.quasavan.imagetextreader.home

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import org.robolectric.RuntimeEnvironment
import com.quasavan.imagetextreader.Constents
import com.quasavan.imagetextreader.MainActivity
import com.quasavan.imagetextreader.PhoneEmailScreen.EmailsActivity
import com.quasavan.imagetextreader.PhoneEmailScreen.PhoneActivity
import com.quasavan.imagetextreader.R
import com.quasavan.imagetextreader.history.HistoryActivity
import com.quasavan.imagetextreader.inapp.NewInApp
import com.quasavan.imagetextreader.inapp.OneTimeInAppPurchase
import com.quasavan.imagetextreader.prefrence.MySharPrefrance
import com.quasavan.imagetextreader.setting.SettingActivity
import com.quasavan.imagetextreader.speakerscreen.SpeakActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu

/**
 * The home screen's other jobs through MainActivity: first launch, copy and share, the top menu,
 * the drawer and the exit prompt.
 */
@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Unlike HomeScanTest's launch, this always uses the default intent.
     */
    private fun launch(): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }

    /**
     * Idles after the click so dialogs and started activities posted by the handler are in place
     * before the test checks them.
     */
    private fun click(activity: MainActivity, id: Int) {
        activity.findViewById<View>(id).performClick()
        idle()
    }

    /**
     * Reads the heading of whichever dialog was shown last, so it must be called straight after
     * the click that opens that dialog.
     */
    private fun latestHeading() = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvHeading).text.toString()

    @Test
    fun firstLaunchSeedsTheStoreOnceAndOpensTheDrawer() {
        // On first launch the drawer opens by itself and REWARD and FONT_SIZE are seeded. The
        // header reads the home string, two spaces, the points label and INITIAL_COUNT.
        val first = launch()
        assertTrue(first.findViewById<DrawerLayout>(R.id.drawerLayout).isDrawerOpen(GravityCompat.START))
        assertEquals(Constents.INITIAL_COUNT, MySharPrefrance.getStoreValus(10000002, Constents.REWARD, context))
        assertEquals(Constents.DEFAULT_FONT_SIZE, MySharPrefrance.getStoreValus(10000004, Constents.FONT_SIZE, context))
        assertEquals(
            context.getString(R.string.home) + "  " + context.getString(R.string.rewar_point) + Constents.INITIAL_COUNT,
            first.findViewById<TextView>(R.id.tvHeader).text.toString()
        )

        // Storing REWARD as 2 and night mode on, then launching again, shows the store is not
        // seeded a second time. The drawer stays shut, the header ends with the stored 2, and the
        // night-mode header background is colorGray.
        MySharPrefrance.setValueInPrefranseStroe(2, 10000002, context, Constents.REWARD)
        MySharPrefrance.setValueInPrefranseStroe(true, 10000001, context, Constents.IS_NIGHT_MODE)
        val second = launch()
        assertFalse(second.findViewById<DrawerLayout>(R.id.drawerLayout).isDrawerOpen(GravityCompat.START))
        assertTrue(second.findViewById<TextView>(R.id.tvHeader).text.endsWith("2"))
        assertEquals(context.getColor(R.color.colorGray),
            (second.findViewById<View>(R.id.header).background as ColorDrawable).color)
    }

    @Test
    fun copyAndShareTheTextAndOpenTheListsFromTheMenu() {
        val activity = launch()
        val text = activity.findViewById<TextView>(R.id.tvScanText)
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Text that is only whitespace counts as empty: copy leaves the clipboard untouched and
        // share starts nothing.
        text.text = "   "
        click(activity, R.id.btnCopy)
        click(activity, R.id.btnShare)
        assertFalse(clipboard.hasPrimaryClip())
        assertNull(shadowOf(activity).nextStartedActivity)

        text.text = "Call 555 0100"
        click(activity, R.id.btnCopy)
        // The copied clip holds the on-screen text unchanged.
        assertEquals("Call 555 0100", clipboard.primaryClip!!.getItemAt(0).text)
        click(activity, R.id.btnShare)
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // Share wraps an intent carrying the text as EXTRA_TEXT inside a chooser.
        assertEquals("Call 555 0100",
            chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))

        for ((item, screen) in listOf(R.id.dial_number to PhoneActivity::class.java, R.id.email to EmailsActivity::class.java)) {
            // The popup is opened again on every round, since picking an item is expected to start
            // a screen.
            click(activity, R.id.menuH)
            val popup = ShadowPopupMenu.getLatestPopupMenu()
            // The item is chosen by calling the popup's click listener with the item found by id.
            shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(item))
            assertEquals(screen.name, shadowOf(activity).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun drawerEntriesOpenTheirScreens() {
        val activity = launch()
        // Each drawer entry paired with the activity class its click must start.
        val screens = mapOf(
            R.id.tvEdit to SpeakActivity::class.java, R.id.tvHistory to HistoryActivity::class.java,
            R.id.tvRemoveAdd to NewInApp::class.java, R.id.tvSetting to SettingActivity::class.java,
            R.id.tvBuyPoints to OneTimeInAppPurchase::class.java
        )
        for ((entry, screen) in screens) {
            click(activity, entry)
            assertEquals(screen.name, shadowOf(activity).nextStartedActivity.component!!.className)
        }
        // Entries that start a view intent, paired with the data string they must carry.
        val links = mapOf(
            R.id.tvPrivcyPolicy to "https://privacy.example/privacy-policy",
            R.id.tvMoreApp to "market://search?q=pub:Quasavan"
        )
        for ((entry, link) in links) {
            click(activity, entry)
            assertEquals(link, shadowOf(activity).nextStartedActivity.dataString)
        }
        click(activity, R.id.tvWriteUs)
        assertEquals(Intent.ACTION_SENDTO, shadowOf(activity).nextStartedActivity.action)
        click(activity, R.id.tvShareApp)
        // Sharing the app goes through a chooser whose inner text ends with "id=" and the package
        // name.
        assertTrue(shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            .getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("id=" + context.packageName))
        // These two entries open dialogs instead of screens, and are told apart by their headings.
        click(activity, R.id.tvTrans)
        assertEquals(context.getString(R.string.translate), latestHeading())
        click(activity, R.id.tvReward)
        assertEquals(context.getString(R.string.rewards), latestHeading())

        // Settings stay shut while a scan is running.
        activity.findViewById<View>(R.id.progressBar).visibility = View.VISIBLE
        click(activity, R.id.tvSetting)
        assertNull(shadowOf(activity).nextStartedActivity)
        activity.findViewById<View>(R.id.progressBar).visibility = View.GONE

        // Home starts MainActivity anew and finishes the current instance.
        click(activity, R.id.tvHome)
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun rateAppAsksUntilNeverThenGoesToTheStore() {
        val activity = launch()
        click(activity, R.id.tvRateApp)
        val rating = ShadowDialog.getLatestDialog()
        // Never stores the NEVER flag as true, closes the prompt and starts nothing.
        rating.findViewById<View>(R.id.tvNever).performClick()
        idle()
        assertFalse(rating.isShowing)
        assertEquals(true, MySharPrefrance.getStoreValus(10000001, Constents.NEVER, context))
        assertNull(shadowOf(activity).nextStartedActivity)

        click(activity, R.id.tvRateApp)
        // Once NEVER is set, tapping the entry again shows no new dialog (the latest is still the
        // first one) and goes straight to the store page for this package.
        assertTrue(ShadowDialog.getLatestDialog() === rating)
        assertEquals("market://details?id=" + context.packageName, shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun backAsksAndYesClosesTheAppNoKeepsItOpen() {
        val activity = launch()
        // Each answer presses back, checks that the exit dialog appeared with its heading, then
        // clicks the given button, which must be visible, and expects the dialog to close.
        val answer = { button: Int ->
            activity.onBackPressed()
            idle()
            val exit = ShadowDialog.getLatestDialog()
            assertEquals(context.getString(R.string.do_you_want_exit), exit.findViewById<TextView>(R.id.tvHeading).text)
            val shown = exit.findViewById<View>(button)
            assertTrue(shown.isShown)
            shown.performClick()
            idle()
            assertFalse(exit.isShowing)
        }
        answer(R.id.btnNo)
        assertFalse(activity.isFinishing)
        // btnText is the button that confirms the exit, so after it the activity must be
        // finishing.
        answer(R.id.btnText)
        assertTrue(activity.isFinishing)
    }
}
