/*
 * Drives SettingActivity2 under Robolectric and checks what each control writes to MySharPrefrance
 * and shows on screen. Every test builds the activity through launch(), which runs the full
 * lifecycle with an explicit intent and then drains the main looper, so posted work has finished
 * before any assertion. Seek bars are moved in two ways: by setting progress, which fires the
 * change callback, or through release(), which also sends the stop-tracking event. The @After hook
 * puts the global night mode back, so the switch test cannot leak a dark theme into later tests in
 * the same process.
 */
package com.quasavan.imagetextreader.newer

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.speech.tts.Voice
import android.widget.EditText
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import com.quasavan.imagetextreader.R
import com.quasavan.imagetextreader.prefrence.MySharPrefrance
import com.quasavan.imagetextreader.setting.SettingActivity2
import com.quasavan.imagetextreader.speech.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.shadows.ShadowToast
import java.util.Locale

/** SettingActivity2 started as the system starts it (explicit intent). */
@RunWith(RobolectricTestRunner::class)
class SettingActivity2Test {
    /**
     * The Robolectric application; MySharPrefrance is read and written through it, so values
     * stored here are the ones the activity sees.
     */
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * AppCompatDelegate's default night mode is static and outlives the activity, so it is reset
     * after each test; without this, the night-mode test would leave MODE_NIGHT_YES behind for the
     * next test.
     */
    @After
    fun resetNightMode() = AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED)

    /**
     * Runs every task queued on the paused main looper, including handler posts and listener
     * callbacks the activity schedules.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * setup() runs create, start, postCreate, resume and visible; idling afterwards lets work
     * posted during those steps finish before the caller looks at views.
     */
    private fun launch(): SettingActivity2 =
        Robolectric.buildActivity(SettingActivity2::class.java, Intent(context, SettingActivity2::class.java))
            .setup().get().also { idle() }

    /**
     * Reads a stored value back with the given type code and key, the same call the activity's own
     * reads go through.
     */
    private fun store(type: Int, key: String) = MySharPrefrance.getStoreValus(type, key, context)

    /**
     * Setting progress alone only reports a progress change; the explicit onStopTrackingTouch call
     * stands for the finger lifting, and the tests expect the pitch and speed values to be stored
     * only after it.
     */
    private fun release(bar: SeekBar, progress: Int) {
        bar.progress = progress
        shadowOf(bar).onSeekBarChangeListener.onStopTrackingTouch(bar)
    }

    @Test
    fun fontSizePitchAndSpeedSaveAndPreview() {
        // Both values are zeroed before launch; the checks right after launch show the activity
        // replaces them with 50 and 30 when it starts.
        MySharPrefrance.setValueInPrefranseStroe(0f, 10000004, context, "spich")
        MySharPrefrance.setValueInPrefranseStroe(0f, 10000004, context, "speed")
        val activity = launch()
        assertEquals(50f, store(10000004, "spich"))
        assertEquals(30f, store(10000004, "speed"))
        val fontBar = activity.findViewById<SeekBar>(R.id.setting_font_size_seekbar)
        assertEquals(16, fontBar.max)
        // Progress 5 must come out as font size 18 in the store, the sample text and the label
        // alike; no stop-tracking event is sent, so the font bar acts on the progress change
        // itself.
        fontBar.progress = 5
        assertEquals(18f, store(10000004, "font_size"))
        assertEquals(18f, activity.findViewById<EditText>(R.id.setting_sample_text).textSize)
        assertEquals("18", activity.findViewById<TextView>(R.id.setting_font_size_text).text.toString())

        // Pitch progress 0 comes back as 1 in the store, while speed 42 below is stored and shown
        // unchanged.
        release(activity.findViewById(R.id.setting_speech_seekbar), 0)
        assertEquals(1f, store(10000004, "spich"))
        release(activity.findViewById(R.id.setting_speed_seekbar), 42)
        assertEquals(42f, store(10000004, "speed"))
        assertEquals("42", activity.findViewById<TextView>(R.id.setting_speed_text).text.toString())
    }

    @Test
    fun languagesOfTheEngineFillTheSpinnerAndAChoiceIsToastedAndSpokenWithItsVoices() {
        // Two voices are registered before launch so the engine the activity creates reports them;
        // they are added French first, yet the spinner is expected to list English first.
        ShadowTextToSpeech.addVoice(Voice("fr-voice", Locale.FRANCE, Voice.QUALITY_NORMAL, Voice.LATENCY_NORMAL, false, emptySet()))
        ShadowTextToSpeech.addVoice(Voice("en-voice", Locale.US, Voice.QUALITY_NORMAL, Voice.LATENCY_NORMAL, false, emptySet()))
        val activity = launch()
        val engine = ShadowTextToSpeech.getLastTextToSpeechInstance()
        // The shadow engine does not call the init listener on its own, so the test delivers
        // SUCCESS to let the activity read the engine's languages.
        shadowOf(engine).onInitListener.onInit(TextToSpeech.SUCCESS)
        val spinner = activity.findViewById<Spinner>(R.id.setting_language_spinner)
        // Polls until the adapter is set instead of asserting right after the callback.
        waitUntil { spinner.adapter != null }
        assertEquals(listOf("English (United States)", "French (France)"),
            (0 until spinner.adapter.count).map { spinner.adapter.getItem(it).toString() })

        // Index 1 is French; idling delivers the selection, which should toast the display name,
        // narrow the voice spinner to that locale's voices and speak the sample text with one of
        // them.
        spinner.setSelection(1)
        idle()
        assertTrue(ShadowToast.showedToast("French (France)"))
        val voices = activity.findViewById<Spinner>(R.id.setting_voice_spinner)
        // Both the voice list and the spoken text arrive after the selection, so the wait covers
        // both before the three checks.
        waitUntil { voices.adapter != null && shadowOf(engine).lastSpokenText != null }
        assertEquals(listOf("fr-voice"), (0 until voices.adapter.count).map { voices.adapter.getItem(it).toString() })
        assertEquals(activity.findViewById<EditText>(R.id.setting_sample_text).text.toString(), shadowOf(engine).lastSpokenText)
        assertEquals("fr-voice", shadowOf(engine).currentVoice.name)
    }

    @Test
    fun nightModeSavesAndTheVersionShows() {
        val activity = launch()
        // The label is the about_national_bank string, ": " and the version name, 1.0 in the test
        // build.
        assertEquals(context.getString(R.string.about_national_bank) + ": 1.0",
            activity.findViewById<TextView>(R.id.setting_version_text).text.toString())
        // Setting isChecked fires the switch listener at once, without idling, and that listener
        // stores the flag and changes the global night mode.
        activity.findViewById<Switch>(R.id.setting_night_mode_switch).isChecked = true
        assertEquals(true, store(10000001, "isNightMode"))
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    fun appEntriesOpenThroughAppHelper() {
        val activity = launch()
        // Clicks a view, drains the looper and takes the next started intent; each call removes
        // one intent from the queue, so calls must follow the order of clicks.
        fun started(id: Int): Intent {
            activity.findViewById<android.view.View>(id).performClick()
            idle()
            return shadowOf(activity).nextStartedActivity
        }
        // Share comes wrapped in a chooser, so the real send intent is read from EXTRA_INTENT; its
        // text must end with this package's id.
        val share = started(R.id.setting_share_button).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("id=" + context.packageName))
        assertEquals(Intent.ACTION_SENDTO, started(R.id.setting_feedback_button).action)
        assertEquals("https://privacy.example/privacy-policy", started(R.id.setting_privacy_policy_button).dataString)

        // About opens a dialog rather than an activity, so its text is read from the latest shown
        // dialog.
        activity.findViewById<android.view.View>(R.id.setting_about_button).performClick()
        idle()
        assertEquals(context.getString(R.string.about_national_bank),
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvSubHeading).text.toString())

        activity.findViewById<android.view.View>(R.id.setting_more_apps_button).performClick()
        idle()
        // The more-apps dialog lists entries; clicking the first must open a link whose data holds
        // the URL-encoded utm_source=setting marker.
        val apps = ShadowDialog.getLatestDialog() as AlertDialog
        apps.listView.performItemClick(null, 0, 0)
        idle()
        assertTrue(shadowOf(activity).nextStartedActivity.dataString!!.contains("utm_source%3Dsetting"))
    }
}
