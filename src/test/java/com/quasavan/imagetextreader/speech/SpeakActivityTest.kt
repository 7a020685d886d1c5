/*
 * Tests SpeakActivity, which takes scanned text from App, sends it through GCPTTS to a local
 * TextToSpeechServer, and plays, shares or saves the audio that comes back. setUp stores the voice
 * settings in MySharPrefrance and empties GCPTTS.ONLY_STRING, the static that holds the last audio
 * as Base64, so no test sees audio left by another. Tests either start playback and wait for a
 * tracked MediaPlayer to play, or preload ONLY_STRING with known bytes to check share and download
 * without the server. Files land in the Downloads folder, which setUp places under the shadow
 * external storage root. Menu actions are driven through the popup opened by menuE.
 */
package com.quasavan.imagetextreader.speech

import android.app.Activity
import android.app.AlertDialog
import android.content.ClipboardManager
import android.content.Intent
import android.media.MediaPlayer
import android.os.Environment
import android.os.Looper
import android.speech.RecognizerIntent
import android.util.Base64
import android.view.View
import android.widget.TextView
import com.quasavan.imagetextreader.App
import com.quasavan.imagetextreader.Constents
import com.quasavan.imagetextreader.PhoneEmailScreen.PhoneActivity
import com.quasavan.imagetextreader.R
import com.quasavan.imagetextreader.faq.FaqActivity
import com.quasavan.imagetextreader.inapp.NewInApp
import com.quasavan.imagetextreader.modle.model.gcp.GCPTTS
import com.quasavan.imagetextreader.prefrence.MySharPrefrance
import com.quasavan.imagetextreader.setting.SettingActivity
import com.quasavan.imagetextreader.speakerscreen.SpeakActivity
import com.quasavan.imagetextreader.stubserver.TextToSpeechServer
import org.junit.AfterClass
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SpeakActivityTest {
    private val app: App = RuntimeEnvironment.getApplication() as App
    private lateinit var players: MutableList<MediaPlayer>
    /**
     * Put into ONLY_STRING as Base64; share and download must write exactly these bytes back to a
     * file.
     */
    private val mp3 = byteArrayOf(0x49, 0x44, 0x33, 4, 0, 0, 1, 2, 3)

    companion object {
        private lateinit var server: TextToSpeechServer

        @BeforeClass @JvmStatic
        fun startServer() {
            server = TextToSpeechServer.start()
            // Set before any activity is built, so the activity's requests go to the local server.
            System.setProperty("tts.baseUrl", server.baseUrl())
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }

    @Before
    fun setUp() {
        players = trackPlayers()
        TestMediaStore.register()
        // as on a device, the public Downloads folder lies in external storage
        ShadowEnvironment.setExternalStorageDirectory(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).parentFile!!.toPath())
        // Empty means no audio yet; the download test relies on this to get the play-first toast
        // before it preloads audio.
        GCPTTS.ONLY_STRING = ""
        store("en-us", MySharPrefrance.TYPE_STRING, Constents.LANGUAGECODE)
        store("gmw/en-US", MySharPrefrance.TYPE_STRING, Constents.VOICE_NAME)
        store(50f, MySharPrefrance.TYPE_FLOT, Constents.PEECH)
        store(70f, MySharPrefrance.TYPE_FLOT, Constents.SPEED)
    }

    private fun store(value: Any, type: Int, key: String) = MySharPrefrance.setValueInPrefranseStroe(value, type, app, key)

    private fun open(text: String): SpeakActivity {
        // The text is stored on App before building, because the activity reads it during setup.
        app.setScnnedText(text)
        return Robolectric.buildActivity(SpeakActivity::class.java).setup().get()
    }

    /** What the service answers for this text with the stored voice, pitch 50 (0 st) and rate 70 (1.4). */
    private fun expectedAudio(text: String) = GCPTTS(server.baseUrl(), "").synthesize(text, "en-us", "gmw/en-US", 0f, 1.4f)

    /**
     * Opens the menu through menuE and calls the popup's item listener directly with the item
     * found by id.
     */
    private fun menu(activity: SpeakActivity, id: Int) {
        activity.binding.menuE.performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(id))
    }

    /**
     * Expects exactly one file in the folder; single() fails on none or on several, which is why
     * tests delete a file after checking it.
     */
    private fun saved(dir: String) = File(Environment.getExternalStorageDirectory(), "${Environment.DIRECTORY_DOWNLOADS}/$dir")
        .listFiles()!!.single()

    @Test
    fun playSynthesizesWithStoredVoiceThenSameTextReplaysKeptAudio() {
        val text = "Reading the scanned text aloud."
        val b = open(text).binding
        // The progress layout shows while the request is out and is hidden once playback starts.
        b.btnPlay.performClick()
        assertEquals(View.VISIBLE, b.rtLayout.visibility)
        waitUntil { players.any { it.isPlaying } }
        assertEquals(View.GONE, b.rtLayout.visibility)
        val spoken = players.single()
        val audio = GCPTTS.AUDIORESPONSE
        assertEquals(audio, GCPTTS.ONLY_STRING)

        b.btnPause.performClick()
        assertFalse(spoken.isPlaying)
        b.btnPause.performClick()
        assertTrue(spoken.isPlaying)
        b.btnStop.performClick()
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(spoken).state)

        // A second play of the same text sends no request: rtLayout stays hidden, and the new
        // player gets the kept Base64 audio as a data: URI.
        b.btnPlay.performClick()
        assertEquals(View.GONE, b.rtLayout.visibility)
        val replay = players.last()
        assertEquals(DataSource.toDataSource("data:audio/mp3;base64,$audio"), shadowOf(replay).dataSource)
        assertTrue(replay.isPlaying)
        b.btnPause.performClick()
        assertFalse(replay.isPlaying)
        b.btnPause.performClick()
        assertTrue(replay.isPlaying)
        b.btnStop.performClick()
        assertFalse(replay.isPlaying)
        // Checked last against a separate request for the same text with pitch 0 and rate 1.4.
        assertEquals(expectedAudio(text), audio)
    }

    @Test
    fun noStoredLanguageAsksToOpenSettings() {
        // An empty language code makes play show the select-language dialog; its OK button opens
        // SettingActivity, and no player is created.
        store("", MySharPrefrance.TYPE_STRING, Constents.LANGUAGECODE)
        val activity = open("Some text")
        activity.binding.btnPlay.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(app.getString(R.string.message_please_select_the_lanuage_first),
            dialog.findViewById<TextView>(R.id.tvSubHeading).text.toString())
        dialog.findViewById<View>(R.id.btnOk).performClick()
        assertEquals(SettingActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(players.isEmpty())
    }

    @Test
    fun unpaidLongTextIsCutAndTheLimitDialogOffersThePurchase() {
        // MAX_WORD / 5 copies of the five-character "word " plus "tail" make text longer than the
        // limit; if MAX_WORD were 100, the text would be 104 characters.
        val text = "word ".repeat(Constents.MAX_WORD / 5) + "tail"
        val activity = open(text)
        // Opening such text shows the limit dialog at once, and its positive button starts
        // NewInApp.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(NewInApp::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        activity.binding.btnPlay.performClick()
        waitUntil { players.any { it.isPlaying } }
        // Only the first MAX_WORD - 1 characters are sent to the service; with 100, that would be
        // characters 0 to 98.
        assertEquals(expectedAudio(text.substring(0, Constents.MAX_WORD - 1)), GCPTTS.ONLY_STRING)
    }

    @Test
    fun shareGivesTextTextFileOrMp3() {
        // Preloaded audio lets the mp3 share write its file without calling the server.
        GCPTTS.ONLY_STRING = Base64.encodeToString(mp3, Base64.DEFAULT)
        val activity = open("Text to share")
        // Each call reopens the share dialog, checks that the chosen button is visible and clicks
        // it: btnOk shares plain text, btnText a text file, btnNo the mp3.
        val share = { button: Int ->
            activity.binding.btnShare.performClick()
            val shown = ShadowDialog.getLatestDialog().findViewById<View>(button)
            assertTrue(shown.isShown)
            shown.performClick()
        }
        share(R.id.btnOk)
        val chooser = shadowOf(activity).nextStartedActivity
        val sent = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("Text to share", sent.getStringExtra(Intent.EXTRA_TEXT))

        share(R.id.btnText)
        // The chooser is not started during the click, so the test waits for it before reading the
        // folder.
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val textFile = saved(Constents.DIRECTORY_NAME)
        assertEquals("Text to share", textFile.readText())
        assertTrue(shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.hasExtra(Intent.EXTRA_STREAM))
        // Deleted so that saved() finds only the mp3 afterwards.
        textFile.delete()

        share(R.id.btnNo)
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        assertArrayEquals(mp3, saved(Constents.DIRECTORY_NAME).readBytes())
        assertEquals(View.GONE, activity.binding.rtLayout.visibility)
        saved(Constents.DIRECTORY_NAME).delete()
    }

    @Test
    fun downloadSavesTheLastAudioAndToastsThePathOrAsksToPlayFirst() {
        val activity = open("Text to download")
        // With ONLY_STRING empty, download only toasts a request to play the audio first.
        menu(activity, R.id.download)
        assertEquals(app.getString(R.string.please_hear_the_audio_fist_click_on_play_button), ShadowToast.getTextOfLatestToast())

        GCPTTS.ONLY_STRING = Base64.encodeToString(mp3, Base64.DEFAULT)
        menu(activity, R.id.download)
        val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), Constents.DOWNLOAD_DIRECTORY_NAME)
        // The success toast is the folder path, so matching it shows the write has finished.
        waitUntil { ShadowToast.getTextOfLatestToast() == dir.absolutePath }
        assertArrayEquals(mp3, saved(Constents.DOWNLOAD_DIRECTORY_NAME).readBytes())
        assertEquals(View.GONE, activity.binding.rtLayout.visibility)
    }

    @Test
    fun micInputReplacesTheTextAndCopyCopiesIt() {
        val activity = open("old text")
        // Mic starts speech recognition for a result; the first returned match replaces the text
        // field.
        activity.binding.btnMic.performClick()
        val asked = shadowOf(activity).nextStartedActivityForResult
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.action)
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK,
            Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf("spoken words", "spoken word")))
        assertEquals("spoken words", activity.binding.etScanText.text.toString())

        activity.binding.btnCopy.performClick()
        val clipboard = app.getSystemService(ClipboardManager::class.java)
        assertEquals("spoken words", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun earnMoreDialogShowsOnlyForPointsInRange() {
        // A count one above COUNT_MAX_RANGE shows no dialog; exactly COUNT_MAX_RANGE shows it, and
        // OK adds COUNT_DEFULT to the stored REWARD.
        store(Constents.COUNT_MAX_RANGE + 1, MySharPrefrance.TYPE_INTEGER, Constents.REWARD)
        open("text")
        assertNull(ShadowDialog.getLatestDialog())

        store(Constents.COUNT_MAX_RANGE, MySharPrefrance.TYPE_INTEGER, Constents.REWARD)
        open("text")
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(app.getString(R.string.rewar_point) + Constents.COUNT_MAX_RANGE,
            dialog.findViewById<TextView>(R.id.tvHeading).text.toString())
        dialog.findViewById<View>(R.id.btnOk).performClick()
        assertEquals(Constents.COUNT_MAX_RANGE + Constents.COUNT_DEFULT,
            MySharPrefrance.getStoreValus(MySharPrefrance.TYPE_INTEGER, Constents.REWARD, app))
    }

    @Test
    fun menuSavesOrAsksForTextAndOpensNumbersAndFaq() {
        val activity = open("  ")
        // Blank text makes save toast the scan-first message; after real text is set, save
        // completes later, hence the wait for the success toast.
        menu(activity, R.id.save)
        assertEquals(app.getString(R.string.message_please_scan_text_first), ShadowToast.getTextOfLatestToast())
        activity.binding.etScanText.setText("Keep this")
        menu(activity, R.id.save)
        waitUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.save_successfully) }

        // The numbers and FAQ entries each start their own activity.
        menu(activity, R.id.dial_number)
        assertEquals(PhoneActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        menu(activity, R.id.faq)
        assertEquals(FaqActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
