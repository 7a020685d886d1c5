/*
 * Tests SettingActivity against a local TextToSpeechServer whose address is passed through the
 * tts.baseUrl system property, so languages, voice styles and audio come from that server. The
 * class runs under ExitTrappingRunner and instruments the setting package, and the night-mode test
 * reads the reported exit status from the test.exitStatus property. Every test starts from the
 * font, pitch and speed values written in setUp, opens the screen through open(), and reads
 * results from the binding and MySharPrefrance. Media players are gathered by trackPlayers(), so a
 * test can check playback state.
 */
package com.quasavan.imagetextreader.speech

import android.app.AlarmManager
import android.content.Context
import android.media.MediaPlayer
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import org.robolectric.RuntimeEnvironment
import com.quasavan.imagetextreader.Constents
import com.quasavan.imagetextreader.MainActivity
import com.quasavan.imagetextreader.R
import com.quasavan.imagetextreader.modle.model.gcp.GCPTTS
import com.quasavan.imagetextreader.prefrence.MySharPrefrance
import com.quasavan.imagetextreader.setting.SettingActivity
import com.quasavan.imagetextreader.stubserver.TextToSpeechServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(ExitTrappingRunner::class)
@Config(instrumentedPackages = ["com.quasavan.imagetextreader.setting"])
class SettingActivityTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Holds the MediaPlayer instances gathered by trackPlayers(), so a test can reach the player
     * the activity used.
     */
    private lateinit var players: MutableList<MediaPlayer>

    companion object {
        // Shared by all tests in the class: started once before them and stopped once after them.
        private lateinit var server: TextToSpeechServer

        @BeforeClass @JvmStatic
        fun startServer() {
            // the real Spinner path: selection reported at layout, with the row view
            System.setProperty("robolectric.useRealSpinnerSelection", "true")
            server = TextToSpeechServer.start()
            // Set before any activity is built, so the screen's service calls go to this server's
            // address.
            System.setProperty("tts.baseUrl", server.baseUrl())
        }

        @AfterClass @JvmStatic
        fun stopServer() {
            server.stop()
            // The spinner property is cleared so it does not change the behaviour of later test
            // classes in the same JVM.
            System.clearProperty("robolectric.useRealSpinnerSelection")
        }
    }

    @Before
    fun setUp() {
        players = trackPlayers()
        // the defaults MainActivity stores at the first launch
        MySharPrefrance.setValueInPrefranseStroe(16f, MySharPrefrance.TYPE_FLOT, context, Constents.FONT_SIZE)
        MySharPrefrance.setValueInPrefranseStroe(50f, MySharPrefrance.TYPE_FLOT, context, Constents.PEECH)
        MySharPrefrance.setValueInPrefranseStroe(70f, MySharPrefrance.TYPE_FLOT, context, Constents.SPEED)
    }

    /**
     * The cast to T is unchecked, so the caller's type argument decides how the stored value is
     * compared; a wrong type shows up only where the value is used.
     */
    private fun <T> store(type: Int, key: String) = MySharPrefrance.getStoreValus(type, key, context) as T

    /** Opens the screen and waits until the languages are in their spinner and the first is chosen. */
    private fun open(): SettingActivity {
        val activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        // Both adapters are filled from the server's answer, so the test polls for them; the
        // two-second idle then runs main-looper work posted with a delay, which the first-language
        // selection depends on.
        waitUntil { activity.binding.mSpinnerLanguage.adapter != null && activity.binding.mSpinnerStyle.adapter != null }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        return activity
    }

    @Test
    fun languagesAndStylesLoadFromServiceAndChoosingALanguageUpdatesThem() {
        val activity = open()
        val b = activity.binding
        // More than 50 entries means the full list arrived, and the progress layout rtLayout must
        // be hidden again by then.
        assertTrue(b.mSpinnerLanguage.adapter.count > 50)
        assertEquals(View.GONE, b.rtLayout.visibility)
        // the first language (af) has one male espeak voice
        assertEquals("af", activity.getSelectedLanguageText())
        assertEquals("gmw/af", activity.getSelectedStyleText())
        assertEquals("MALE", b.tvwIdGender.text.toString())

        // Picks the entry whose label ends in "(yue)" instead of using a fixed index, so the test
        // does not depend on the list order.
        val yue = (0 until b.mSpinnerLanguage.adapter.count).first {
            (b.mSpinnerLanguage.adapter.getItem(it) as String).endsWith("(yue)")
        }
        b.mSpinnerLanguage.setSelection(yue)
        shadowOf(Looper.getMainLooper()).idle()
        // Choosing it replaces the style list with that language's two styles, with sit/yue
        // selected.
        assertEquals(2, b.mSpinnerStyle.adapter.count)
        assertEquals("sit/yue", activity.getSelectedStyleText())
        // a chosen language is stored at once
        assertEquals("yue", store<String>(MySharPrefrance.TYPE_STRING, Constents.LANGUAGECODE))
        assertEquals(yue, store<Int>(MySharPrefrance.TYPE_INTEGER, Constents.SELECTED_LANGUAGE))
    }

    @Test
    fun speakPlaysTheSampleTextAndPauseResumeStopControlIt() {
        val b = open().binding
        // Speak sends the sample text to the server and plays the answer; the wait ends once a
        // player exists and is playing.
        b.mButtonSpeak.performClick()
        waitUntil { players.isNotEmpty() && players.last().isPlaying }
        // ONLY_STRING is read once playback has started and must hold the audio the activity
        // received; the last assertion compares it with a fresh request built from the same
        // settings.
        val audio = GCPTTS.ONLY_STRING
        val player = players.last()

        // Pause toggles: the first click pauses and relabels the button Resume, the second resumes
        // and relabels it Pause; Stop then leaves the player in END.
        b.mButtonSpeakPause.performClick()
        assertFalse(player.isPlaying)
        assertEquals(context.getString(R.string.btnPtSpeechResume), b.mButtonSpeakPause.text.toString())
        b.mButtonSpeakPause.performClick()
        assertTrue(player.isPlaying)
        assertEquals(context.getString(R.string.btnPtSpeechPause), b.mButtonSpeakPause.text.toString())
        b.mButtonSpeakStop.performClick()
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).state)
        // the spinners' voice (af) and the bars' pitch 50 (0 st) and rate 70 (1.4)
        assertEquals(GCPTTS(server.baseUrl(), "").synthesize(b.ettIdText.text.toString(), "af", "gmw/af", 0f, 1.4f), audio)
    }

    @Test
    fun resetSaveAndLeavingStoreTheSettings() {
        val activity = open()
        val b = activity.binding
        // Setting progress fires the bars' listeners; Save then stores the current language,
        // style, pitch and speed and toasts setting_saved.
        b.mSeekBarPitch.progress = 20
        b.mSeekBarSpeakRate.progress = 90
        b.btnSave.performClick()
        assertEquals(context.getString(R.string.setting_saved), ShadowToast.getTextOfLatestToast())
        assertEquals("af", store<String>(MySharPrefrance.TYPE_STRING, Constents.LANGUAGECODE))
        assertEquals("gmw/af", store<String>(MySharPrefrance.TYPE_STRING, Constents.VOICE_NAME))
        assertEquals(20f, store<Float>(MySharPrefrance.TYPE_FLOT, Constents.PEECH))
        assertEquals(90f, store<Float>(MySharPrefrance.TYPE_FLOT, Constents.SPEED))

        // SELECTED_LANGUAGE is set to 3 so the reset can be seen putting it back to 0, together
        // with pitch 50 and speed 70.
        MySharPrefrance.setValueInPrefranseStroe(3, MySharPrefrance.TYPE_INTEGER, context, Constents.SELECTED_LANGUAGE)
        b.mButtonRefresh.performClick()
        assertEquals(50, b.mSeekBarPitch.progress)
        assertEquals(70, b.mSeekBarSpeakRate.progress)
        assertEquals(0, store<Int>(MySharPrefrance.TYPE_INTEGER, Constents.SELECTED_LANGUAGE))

        b.spinne.setSelection(7) // "24"
        // The size chosen in spinne is checked only after finish(), so the store is expected to be
        // written as the screen closes: index 7 is stored as 24f.
        activity.finish()
        assertEquals(24f, store<Float>(MySharPrefrance.TYPE_FLOT, Constents.FONT_SIZE))
    }

    @Test
    fun nightModeSwitchStoresTheModeAndSchedulesTheRestartBeforeExit() {
        // Built without open(), because only the switch is used and no server data needs to load.
        val activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        // Cleared first, so a value left over from earlier cannot satisfy the final check.
        System.clearProperty("test.exitStatus")
        activity.binding.swDarKMode.isChecked = true

        assertTrue(store(MySharPrefrance.TYPE_BOOLEAN, Constents.IS_NIGHT_MODE))
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        // The switch must schedule an alarm whose PendingIntent starts MainActivity and must
        // report exit status 0.
        val alarm = shadowOf(context.getSystemService(AlarmManager::class.java)).nextScheduledAlarm!!
        assertEquals(MainActivity::class.java.name, shadowOf(alarm.operation).savedIntent.component!!.className)
        assertEquals("0", System.getProperty("test.exitStatus"))
        // Resets the global night mode, which outlives the activity.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }
}
