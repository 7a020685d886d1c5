/*
 * Checks PhoneActivity and EmailsActivity, which take the text stored on App through
 * setScnnedText, pull numbers or links and emails out of it and show each as a RecyclerView row
 * with action icons. open() stores the text before building the activity, because the screen reads
 * it during setup, and then idles the main looper. rows() forces a measure and layout at a fixed
 * 1080 by 1920, so the rows exist as child views. Icon clicks are judged by the intent they start.
 * Empty results must end in an error dialog whose OK button finishes the screen, and the banner
 * depends on the IS_PURCHESED flag.
 */
package com.quasavan.imagetextreader.phone

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdView
import com.quasavan.imagetextreader.App
import com.quasavan.imagetextreader.Constents
import com.quasavan.imagetextreader.PhoneEmailScreen.EmailsActivity
import com.quasavan.imagetextreader.PhoneEmailScreen.PhoneActivity
import com.quasavan.imagetextreader.R
import com.quasavan.imagetextreader.prefrence.MySharPrefrance
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PhoneEmailTest {
    /**
     * The test application cast to App, which is needed for setScnnedText and serves as the
     * context for MySharPrefrance.
     */
    private val app: App = RuntimeEnvironment.getApplication() as App

    private fun <T : Activity> open(type: Class<T>, scanned: String): T {
        app.setScnnedText(scanned)
        val activity = Robolectric.buildActivity(type).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /**
     * Measuring and laying out at a fixed size makes the RecyclerView bind and attach its rows
     * now, so childCount counts the items that fit on one 1920-pixel-high screen.
     */
    private fun rows(activity: Activity): List<View> {
        val rv = activity.findViewById<RecyclerView>(R.id.recyclerViewPhone)
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 1920)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    /**
     * Takes the next started intent and removes it from the shadow's queue, so each click must
     * start exactly one activity or later reads fall out of step.
     */
    private fun clickAndTakeStarted(activity: Activity, row: View, id: Int): Intent {
        row.findViewById<View>(id).performClick()
        return shadowOf(activity).nextStartedActivity
    }

    /**
     * Expects the latest dialog to show the given message in tvSubHeading, and expects its OK
     * button to finish the activity.
     */
    private fun assertErrorDialogClosesScreen(activity: Activity, message: Int) {
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(app.getString(message), dialog.findViewById<TextView>(R.id.tvSubHeading).text.toString())
        dialog.findViewById<View>(R.id.btnOk).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun numbersAreRowsWhoseIconsDialTextShareAndWhatsApp() {
        // Font size 20 is stored first, so the row text must measure 20sp converted to pixels with
        // the display metrics.
        MySharPrefrance.setValueInPrefranseStroe(20f, MySharPrefrance.TYPE_FLOT, app, Constents.FONT_SIZE)
        val phone = open(PhoneActivity::class.java, "Call +44 (20) 7946-0018 today")
        val rows = rows(phone)
        val tv = { r: View -> r.findViewById<TextView>(R.id.tvPhone) }
        // "Call +44 (20) 7946-0018 today" becomes four rows, one per run of digits; the plus sign,
        // brackets, space and dash only separate the groups and are dropped.
        assertEquals(listOf("44", "20", "7946", "0018"), rows.map { tv(it).text.toString() })
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20f, app.resources.displayMetrics),
            tv(rows[2]).textSize, 0.01f)

        // Row 2 holds "7946", and each icon builds its intent from that row's text, so dial gives
        // tel:7946 and SMS gives smsto:7946.
        val dial = clickAndTakeStarted(phone, rows[2], R.id.ivPhone)
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:7946", dial.dataString)
        val sms = clickAndTakeStarted(phone, rows[2], R.id.ivSMS)
        assertEquals(Intent.ACTION_SENDTO, sms.action)
        assertEquals("smsto:7946", sms.dataString)
        // Share is a chooser wrapping an ACTION_SEND intent with the number as EXTRA_TEXT; the
        // last icon opens a view intent that carries the number as the phone query parameter.
        val share = clickAndTakeStarted(phone, rows[2], R.id.ivShare)
        val shared = share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, shared.action)
        assertEquals("7946", shared.getStringExtra(Intent.EXTRA_TEXT))
        val whatsApp = clickAndTakeStarted(phone, rows[2], R.id.ivWhtsApp)
        assertEquals(Intent.ACTION_VIEW, whatsApp.action)
        assertEquals("https://api.whatsapp.com/send?phone=7946", whatsApp.dataString)
    }

    @Test
    fun linksThenEmailsAreRowsThatOpenCopyShareAndWhatsApp() {
        // Links must be listed before emails even though the email comes first in the scanned
        // text.
        val emails = open(EmailsActivity::class.java, "Mail bob@example.org or see www.example.com/a")
        val rows = rows(emails)
        assertEquals(listOf("www.example.com/a", "bob@example.org"),
            rows.map { it.findViewById<TextView>(R.id.tvEmailWeb).text.toString() })

        val browser = clickAndTakeStarted(emails, rows[0], R.id.tvEmailWeb)
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("http://www.example.com/a", browser.dataString)
        val mail = clickAndTakeStarted(emails, rows[1], R.id.tvEmailWeb)
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:bob@example.org", mail.dataString)

        // Copy puts the row text on the system clipboard and starts no activity, so nothing is
        // taken from the started-activity queue here.
        rows[1].findViewById<View>(R.id.ivCopy).performClick()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("bob@example.org", clipboard.primaryClip!!.getItemAt(0).text.toString())
        val share = clickAndTakeStarted(emails, rows[1], R.id.ivShare)
        assertEquals("bob@example.org",
            share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
        // For a link row, the messaging icon sets a target package and passes the link as
        // EXTRA_TEXT, unlike the phone screen, which builds a URL.
        val whatsApp = clickAndTakeStarted(emails, rows[0], R.id.ivWhatsApp)
        assertEquals("com.whatsapp", whatsApp.`package`)
        assertEquals("www.example.com/a", whatsApp.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun blankTextShowsErrorDialogWhoseButtonClosesScreen() {
        // Text made only of whitespace counts as no text and gives the no_text_found dialog.
        val phone = open(PhoneActivity::class.java, "   ")
        assertErrorDialogClosesScreen(phone, R.string.no_text_found)
    }

    @Test
    fun textWithoutNumbersOrLinksShowsErrorDialog() {
        // The phone screen answers text without digits with no_text_found; the email screen
        // answers a bare number with no_email_or_link_found.
        assertErrorDialogClosesScreen(open(PhoneActivity::class.java, "no digits here"), R.string.no_text_found)
        assertErrorDialogClosesScreen(open(EmailsActivity::class.java, "call 555 0100"), R.string.no_email_or_link_found)
    }

    @Test
    fun homeAndBackCloseScreenAndUnpaidUserGetsBanner() {
        // With the purchase flag unset, the banner layout gets exactly one child, an AdView; home
        // and back each finish their screen.
        val phone = open(PhoneActivity::class.java, "555")
        val banner = phone.findViewById<LinearLayout>(R.id.bannerLayoutPhone)
        assertEquals(1, banner.childCount)
        assertTrue(banner.getChildAt(0) is AdView)
        phone.findViewById<View>(R.id.btnHomePhone).performClick()
        assertTrue(phone.isFinishing)

        val emails = open(EmailsActivity::class.java, "a@b.c")
        assertEquals(1, emails.findViewById<LinearLayout>(R.id.bannerLayoutPhone).childCount)
        emails.findViewById<View>(R.id.ivBackPhone).performClick()
        assertTrue(emails.isFinishing)
    }

    @Test
    fun paidUserGetsNoBanner() {
        // With IS_PURCHESED set to true before opening, the banner layout stays empty on both
        // screens, and the phone screen with valid text stays open.
        MySharPrefrance.setValueInPrefranseStroe(true, MySharPrefrance.TYPE_BOOLEAN, app, Constents.IS_PURCHESED)
        val phone = open(PhoneActivity::class.java, "555")
        assertEquals(0, phone.findViewById<LinearLayout>(R.id.bannerLayoutPhone).childCount)
        assertFalse(phone.isFinishing)
        val emails = open(EmailsActivity::class.java, "a@b.c")
        assertEquals(0, emails.findViewById<LinearLayout>(R.id.bannerLayoutPhone).childCount)
    }
}
