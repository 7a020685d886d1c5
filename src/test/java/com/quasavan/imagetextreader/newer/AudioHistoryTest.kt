/*
 * Robolectric tests for AudioHistoryActivity launched with an explicit intent. The first test
 * writes a 16-byte file named hello.mp3 into the public Downloads/ImageTextReader folder. It lays
 * the list out by hand so that row 0 has a view holder, taps the row, and then checks the player
 * held by AudioUtils. It also checks that back stops that player. The second test starts with no
 * files and checks that the empty layout's views act.
 */
package com.quasavan.imagetextreader.newer

import android.content.Context
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quasavan.imagetextreader.R
import com.quasavan.imagetextreader.audiohistory.AudioHistoryActivity
import com.quasavan.imagetextreader.speakerscreen.SpeakActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import com.quasavan.imagetextreader.audiohistory.AudioUtils
import java.io.File

/** AudioHistoryActivity started as the system starts it (explicit intent). */
@RunWith(RobolectricTestRunner::class)
class AudioHistoryTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun launch(): AudioHistoryActivity =
        Robolectric.buildActivity(AudioHistoryActivity::class.java, Intent(context, AudioHistoryActivity::class.java))
            .setup().get().also { idle() }

    @Test
    fun savedFilesAreListedAndATapPlaysOne() {
        // The activity must list this folder; the file's bytes are zeros because only its name and
        // path are checked.
        val folder = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "ImageTextReader")
        folder.mkdirs()
        val saved = File(folder, "hello.mp3").apply { writeBytes(ByteArray(16)) }
        // Every data source reports a duration of 3000 ms and no preparation delay, so the shadow
        // player can prepare and start.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(3000, 0) }
        val activity = launch()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.emptyLayout).visibility)
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // A RecyclerView creates no rows until it is measured and laid out: exactly 1000 px wide
        // and up to 1000 px tall here.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1000, list.measuredHeight)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("hello.mp3", row.findViewById<TextView>(R.id.audioName).text.toString())

        row.performClick()
        idle()
        // The player is the one held in AudioUtils, so its shadow reflects what the tap started.
        val player = shadowOf(AudioUtils.mediaPlayer)
        assertEquals(DataSource.toDataSource(saved.absolutePath), player.dataSource)
        // The tap must have set the saved file's absolute path as the data source and started
        // playback.
        assertEquals(ShadowMediaPlayer.State.STARTED, player.state)

        // The framework may fetch the back dispatcher at any time; only back itself stops playback.
        activity.onBackInvokedDispatcher
        assertEquals(ShadowMediaPlayer.State.STARTED, player.state)
        activity.onBackPressed()
        // Back stops the player and finishes the activity.
        assertEquals(ShadowMediaPlayer.State.STOPPED, player.state)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun noFilesShowTheEmptyLayoutWhoseButtonsAct() {
        val activity = launch()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.emptyLayout).visibility)
        // With no files, button2 opens SpeakActivity and finishes this screen.
        activity.findViewById<View>(R.id.button2).performClick()
        assertEquals(SpeakActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)

        // A second launch is needed because the first activity is already finishing; tapping its
        // title finishes it too.
        val other = launch()
        other.findViewById<View>(R.id.titleView).performClick()
        assertTrue(other.isFinishing)
    }
}
