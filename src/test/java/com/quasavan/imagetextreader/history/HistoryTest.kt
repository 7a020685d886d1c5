/*
 * Robolectric tests of the history screen, run against the real store. Tests put entries in
 * through AppDatabaseHelperImpli before the screen opens, or save one from the speak screen's
 * menu. They then open HistoryActivity and wait until its adapter is set. They lay out the
 * RecyclerView by hand so its row views exist to be read and clicked. Checks read both the shown
 * rows and the stored entries, so the list and the store are proven to agree.
 */
package com.quasavan.imagetextreader.history

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.util.Base64
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quasavan.imagetextreader.App
import com.quasavan.imagetextreader.R
import com.quasavan.imagetextreader.db.AppDatabaseHelperImpli
import com.quasavan.imagetextreader.db.DataEntity
import com.quasavan.imagetextreader.image.ImageActivity
import com.quasavan.imagetextreader.speakerscreen.SpeakActivity
import com.quasavan.imagetextreader.speech.waitUntil
import com.quasavan.imagetextreader.stubserver.TextToSpeechServer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HistoryTest {
    private val app: App = RuntimeEnvironment.getApplication() as App

    /**
     * Blocks until the store answers, so assertions see what was written, independent of what the
     * list shows.
     */
    private fun stored(): List<DataEntity?> = AppDatabaseHelperImpli(app).getAllDatEnityList().blockingGet()

    private fun seed(vararg entries: DataEntity) {
        // Each insert is awaited before the next, so the store holds every entry before the screen
        // opens.
        entries.forEach { AppDatabaseHelperImpli(app).insertData(it).blockingAwait() }
    }

    private fun openHistory(): HistoryActivity {
        val activity = Robolectric.buildActivity(HistoryActivity::class.java).setup().get()
        // The adapter is set only after the screen's load finishes, so rows() would find nothing
        // if called before this returns.
        waitUntil { activity.historyAdapter != null }
        return activity
    }

    private fun rows(activity: HistoryActivity): List<View> {
        // The list gets no layout pass on its own here. Measuring it exactly at 1080 by 1920 and
        // laying it out makes it create its row views. childCount counts only attached rows, so a
        // list longer than fits would show fewer.
        val rv: RecyclerView = activity.binding.recyclerView
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 1920)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    private fun texts(activity: HistoryActivity) = rows(activity).map { it.findViewById<TextView>(R.id.tvText).text.toString() }

    @Test
    fun savingFromSpeakMenuAddsRowThatHistoryLists() {
        val text = "Bob's number: 555 0100"
        app.setScnnedText(text)
        // The speak screen asks the speech service for its voices: point it at the stand-in.
        val tts = TextToSpeechServer.start()
        // Set before the activity is built, since the speak screen reads this property while
        // starting.
        System.setProperty("tts.baseUrl", tts.baseUrl())
        try {
            val speak = Robolectric.buildActivity(SpeakActivity::class.java).setup().get()
            speak.binding.menuE.performClick()
            val popup = ShadowPopupMenu.getLatestPopupMenu()
            // Calls the menu listener directly with the save item, as a tap on that item would.
            shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(R.id.save))
            // Saving finishes asynchronously. The save_successfully toast marks that it is done
            // before the history screen reads the store.
            waitUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.save_successfully) }
        } finally {
            // Stopped in finally so a failed step still releases the server.
            tts.stop()
        }

        assertEquals(listOf(text), texts(openHistory()))
        // An entry saved from the speak screen stores an empty string as its image.
        assertEquals("", stored().single()!!.image)
    }

    @Test
    fun tappingTextHandsItToAppAndOpensSpeakScreen() {
        seed(DataEntity("", "first"), DataEntity("", "second"))
        val history = openHistory()
        // Row 1 is the second seeded entry: rows follow insertion order.
        rows(history)[1].findViewById<View>(R.id.tvText).performClick()

        assertEquals("second", app.scnnedText)
        assertEquals(SpeakActivity::class.java.name, shadowOf(history).nextStartedActivity.component!!.className)
        assertTrue(history.isFinishing)
    }

    @Test
    fun deleteAsksThenRemovesThatRowFromStoreAndList() {
        seed(DataEntity("", "a"), DataEntity("", "b"), DataEntity("", "c"))
        val history = openHistory()

        rows(history)[1].findViewById<View>(R.id.ivDelete).performClick()
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("a", "b", "c"), texts(history))

        rows(history)[1].findViewById<View>(R.id.ivDelete).performClick()
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Deletion is asynchronous: wait until the store holds two entries, then check that the
        // list matches it.
        waitUntil { stored().size == 2 }
        assertEquals(listOf("a", "c"), stored().map { it!!.text })
        assertEquals(listOf("a", "c"), texts(history))

        // Positions follow the shortened list: the second row now is "c".
        rows(history)[1].findViewById<View>(R.id.ivDelete).performClick()
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { stored().size == 1 }
        assertEquals(listOf("a"), stored().map { it!!.text })
        assertEquals(listOf("a"), texts(history))
    }

    @Test
    fun noRowsShowsDialogWhoseButtonClosesScreen() {
        val history = openHistory()
        // With an empty store, opening the screen shows this dialog.
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(app.getString(R.string.no_history_found),
            dialog.findViewById<TextView>(R.id.tvSubHeading).text.toString())
        dialog.findViewById<View>(R.id.btnOk).performClick()
        assertTrue(history.isFinishing)
    }

    @Test
    fun imageButtonHandsEntryImageToAppAndOpensImageScreen() {
        // The bytes are compared as they are, so they need not form a whole image.
        val png = byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 1, 2, 3)
        // Stored Base64-encoded; app.historyByteArry must hold the decoded bytes.
        seed(DataEntity(Base64.encodeToString(png, Base64.DEFAULT), "with image"), DataEntity("", "saved from speak"))
        val history = openHistory()

        rows(history)[0].findViewById<View>(R.id.ivImage).performClick()
        assertArrayEquals(png, app.historyByteArry)
        assertEquals(ImageActivity::class.java.name, shadowOf(history).nextStartedActivity.component!!.className)

        // An entry saved without image hands no bytes, not the image shown before.
        rows(history)[1].findViewById<View>(R.id.ivImage).performClick()
        // An empty image string hands an empty array.
        assertEquals(0, app.historyByteArry.size)
        assertEquals(ImageActivity::class.java.name, shadowOf(history).nextStartedActivity.component!!.className)
    }
}
