/*
 * Builds the text-to-speech settings screen. It inflates the layout, checks that every required
 * view exists and wraps them in a SettingBinding. It then restores stored preferences into the
 * controls and adds listeners that write changes back through MySharPrefrance. loadSettings
 * fetches the languages on the IO dispatcher and restores the saved language selection, which
 * fires the language spinner listener; that listener loads the language's voices and calls speak.
 * speak depends on the languages list, the voices list and both spinner positions, so it only
 * speaks once both lists are filled.
 */
package com.quasavan.imagetextreader.setting

import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings

import com.quasavan.imagetextreader.R
import com.quasavan.imagetextreader.prefrence.MySharPrefrance
import com.quasavan.imagetextreader.utils.AdsUtils
import com.quasavan.imagetextreader.view.MySeekBar

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import databinding.SettingBinding

import model.TtsLanguage
import model.TtsVoice

import tts.TtsManager

import tts.LanguageNames

class
SettingActivity2 : AppCompatActivity(), CompoundButton.OnCheckedChangeListener {

    // Built by hand in onCreate from the looked-up views, then used by every listener and helper.
    // It must be assigned before anything reads it, including loadSettings.
    lateinit var binding: SettingBinding

    // Stays true until one second after loadSettings finishes, when a delayed Handler post clears
    // it.
    var firstLaunch: Boolean = true
    var selectedLanguage: Int = 0
    var voiceType: Int = 0
    // Filled by loadSettings. Positions in the language spinner index directly into this list, so
    // the adapter labels must stay in the same order.
    var languages: List<TtsLanguage> = emptyList()
    // Replaced on each language selection. speak indexes it by the voice spinner position and
    // shows voice_not_available while it is empty.
    var voices: List<TtsVoice> = emptyList()
    lateinit var ttsManager: TtsManager
    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val rootView = layoutInflater.inflate(R.layout.setting2, null, false)

        // Looks up a required view of the inflated layout, failing with its resource name when absent
        fun <T : View> requireView(id: Int): T =
            ViewBindings.findChildViewById<T>(rootView, id)
                ?: throw NullPointerException(
                    "Missing required view with ID: ".plus(rootView.resources.getResourceName(id))
                )

        // Lookups whose result is discarded only check that the view exists. A missing view throws
        // here, before setContentView runs.
        requireView<LinearLayout>(R.id.setting_about_layout)
        val aboutButton = requireView<TextView>(R.id.setting_about_button)
        val sampleText = requireView<EditText>(R.id.setting_sample_text)
        requireView<TextView>(R.id.setting_title)
        requireView<ConstraintLayout>(R.id.content_layout)
        val feedbackButton = requireView<LinearLayout>(R.id.setting_feedback_button)
        val shareButton = requireView<LinearLayout>(R.id.setting_share_button)
        val moreAppsButton = requireView<ImageView>(R.id.setting_more_apps_button)
        val privacyPolicyButton = requireView<TextView>(R.id.setting_privacy_policy_button)
        val fontSizeSeekBar = requireView<MySeekBar>(R.id.setting_font_size_seekbar)
        val speechSeekBar = requireView<MySeekBar>(R.id.setting_speech_seekbar)
        val speedSeekBar = requireView<MySeekBar>(R.id.setting_speed_seekbar)
        val languageSpinner = requireView<Spinner>(R.id.setting_language_spinner)
        val voiceSpinner = requireView<Spinner>(R.id.setting_voice_spinner)
        val scrollView = requireView<NestedScrollView>(R.id.setting_scroll_view)
        val backButton = requireView<ImageView>(R.id.setting_back_button)
        val progressBar = requireView<ProgressBar>(R.id.setting_progress_bar)
        val progressLayout = requireView<RelativeLayout>(R.id.setting_progress_layout)
        requireView<LinearLayout>(R.id.setting_night_mode_layout)
        val nightModeSwitch = requireView<Switch>(R.id.setting_night_mode_switch)
        val fontSizeText = requireView<TextView>(R.id.setting_font_size_text)
        val speechText = requireView<TextView>(R.id.setting_speech_text)
        val speedText = requireView<TextView>(R.id.setting_speed_text)
        val versionText = requireView<TextView>(R.id.setting_version_text)
        // The arguments are positional, so their order must match the SettingBinding constructor
        // parameter order exactly.
        binding = SettingBinding(
            rootView as ConstraintLayout, aboutButton, sampleText, feedbackButton, shareButton,
            moreAppsButton, privacyPolicyButton, fontSizeSeekBar, speechSeekBar, speedSeekBar,
            languageSpinner, voiceSpinner, scrollView, backButton, progressBar, progressLayout,
            nightModeSwitch, fontSizeText, speechText, speedText, versionText
        )
        setContentView(binding.root)
        ttsManager = TtsManager(this)
        // lifecycleScope runs on the main thread, so loadSettings runs up to its IO switch now. It
        // resumes only after onCreate returns, so it reads the speech and speed defaults written
        // at the end of onCreate.
        lifecycleScope.launch {
            loadSettings()
        }
        // The cast assumes the store returns a Float for TYPE_FLOT; any other type throws
        // ClassCastException here.
        val defaultFont = MySharPrefrance.getStoreValus(MySharPrefrance.TYPE_FLOT, "font_size", this) as Float
        binding.fontSizeText.text = defaultFont.toInt().toString()
        // Converts the stored size back to a seek bar position. Setting the progress can fire the
        // font listener, which stores the size it derives from that position.
        setFontSize(defaultFont)

        selectedLanguage = MySharPrefrance.getStoreValus(MySharPrefrance.TYPE_INTEGER, "selectedLanguage", this) as Int
        voiceType = MySharPrefrance.getStoreValus(MySharPrefrance.TYPE_INTEGER, "voicetype", this) as Int
        // The listener is detached while the saved state is restored, so the restore does not call
        // onCheckedChanged. That would re-apply the night mode and rewrite the preference; the
        // listener is attached again right after.
        binding.nightModeSwitch.setOnCheckedChangeListener(null)
        binding.nightModeSwitch.isChecked =
            MySharPrefrance.getStoreValus(MySharPrefrance.TYPE_BOOLEAN, "isNightMode", this) as Boolean
        binding.nightModeSwitch.setOnCheckedChangeListener(this)
        val versionName = try {
            packageManager.getPackageInfo(packageName, 0).versionName!!
        } catch (e: Exception) {
            e.printStackTrace()
            "Unknown"
        }

        // Only the version part of the text is styled. The spans cover the first occurrence of
        // versionName, so with the text "X: 1.2" they run from index 3 to 6.
        val aboutText = "${resources.getString(R.string.about_national_bank)}: $versionName"
        val spannableText = SpannableString(aboutText)
        val startIndex = aboutText.indexOf(versionName)
        val endIndex = startIndex + versionName.length
        spannableText.setSpan(
            StyleSpan(android.graphics.Typeface.BOLD),
            startIndex,
            endIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        val color = this.getColor(android.R.color.white)
        spannableText.setSpan(
            ForegroundColorSpan(color),
            startIndex,
            endIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        binding.versionText.text = spannableText

        binding.backButton.setOnClickListener {
            finish()
        }

        binding.shareButton.setOnClickListener {
            AppHelper.setupShareApp(this)
        }
        binding.feedbackButton.setOnClickListener {
            AppHelper.setupFeedback(this)
        }
        binding.privacyPolicyButton.setOnClickListener {
            AppHelper.setupPrivacyPolicy(this)
        }
        binding.aboutButton.setOnClickListener {
            AppHelper.setupAbout(this)
        }
        binding.moreAppsButton.setOnClickListener {
            AppHelper.setupMoreAppsDialog(
                this,
                listApp(
                    this,
                    intentType = StringConstants.INTENT_TYPE_SETTING
                )
            )

        }

        // Every selection, including one made by setSelection in code, shows the language name,
        // loads that language's voices into the voice spinner and speaks the sample text.
        binding.languageSpinner.onItemSelectedListener =  object :
            AdapterView.OnItemSelectedListener {
            // Runs for user picks and for the setSelection call in loadSettings alike. position
            // indexes languages, which is only safe because the adapter was built from that same
            // list.
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: android.view.View?,
                position: Int,
                id: Long
            ) {
                Toast.makeText(
                    this@SettingActivity2,
                    binding.languageSpinner.selectedItem.toString(),
                    Toast.LENGTH_SHORT
                ).show()
                // Voices are fetched in a coroutine, and the voice adapter is replaced before
                // speak runs. speak then reads the new voices list and the reset voice spinner
                // position.
                lifecycleScope.launch {
                    voices = ttsManager.getVoices(languages[position].code)
                    binding.voiceSpinner.adapter = ArrayAdapter(
                        this@SettingActivity2, android.R.layout.simple_spinner_item, voices.map { it.name }
                    )
                    speak()
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

        }


        binding.speechSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                binding.speechText.text = progress.toString()
            }

            override fun onStartTrackingTouch(seek: SeekBar?) {
            }

            // The value is saved only when the drag ends, not on every progress change, and is
            // clamped to at least 1. A drag released at 0 stores 1.0f under "spich" while the
            // label still shows 0.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                var speech = binding.speechSeekBar.progress.toFloat()
                if (speech < 1f) speech = 1f
                MySharPrefrance.setValueInPrefranseStroe(speech, MySharPrefrance.TYPE_FLOT, this@SettingActivity2, "spich")
                speak()
            }

        })
        binding.speedSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                binding.speedText.text = progress.toString()
            }

            override fun onStartTrackingTouch(seek: SeekBar?) {
            }

            // Same rule as the speech bar: saved on release, clamped to at least 1 and stored
            // under "speed".
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                var speed = binding.speedSeekBar.progress.toFloat()
                if (speed < 1f) speed = 1f
                MySharPrefrance.setValueInPrefranseStroe(speed, MySharPrefrance.TYPE_FLOT, this@SettingActivity2, "speed")
                speak()
            }

        })
        // Positions 0..16 map to sizes 8..40 in steps of 2. setFontSize reverses this mapping.
        binding.fontSizeSeekBar.max = 16
        binding.fontSizeSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Example: progress 5 gives 5 * 2 + 8 = 18. The size is stored on every change,
                // not only when the drag ends.
                val fontSize = progress * 2.0f + 8.0f
                MySharPrefrance.setValueInPrefranseStroe(fontSize, MySharPrefrance.TYPE_FLOT, this@SettingActivity2, "font_size")
                binding.sampleText.textSize = fontSize
                binding.sampleText.setLineSpacing(0.0f, 1.2f)
                binding.fontSizeText.text = fontSize.toInt().toString()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }

        })
        // Runs alongside the loadSettings coroutine launched earlier. Nothing here orders
        // initialize before getAvailableLanguages or getVoices.
        lifecycleScope.launch {
            ttsManager.initialize()
        }

        // These reads are not cast and are compared with 0f. A stored 0f is replaced by the
        // defaults 50 for speech and 30 for speed, both on the bar and in the store.
        val speech = MySharPrefrance.getStoreValus(MySharPrefrance.TYPE_FLOT, "spich", this)
        val speed = MySharPrefrance.getStoreValus(MySharPrefrance.TYPE_FLOT, "speed", this)
        if (speech == 0f) {
            binding.speechSeekBar.progress = 50
            MySharPrefrance.setValueInPrefranseStroe(50.0f, MySharPrefrance.TYPE_FLOT, this, "spich")
        }

        if (speed == 0f) {
            binding.speedSeekBar.progress = 30
            MySharPrefrance.setValueInPrefranseStroe(30.0f, MySharPrefrance.TYPE_FLOT, this, "speed")
        }

    }


    // Shows the progress overlay while languages load, then fills the language spinner. It
    // restores the saved language, whose selection triggers the voice load and a sample utterance.
    // It also restores the speech and speed bars and their labels from the store.
    suspend fun loadSettings() {

        setProgressVisible(true)
        languages = withContext(Dispatchers.IO) {
            ttsManager.getAvailableLanguages()
        }

        val adapter = ArrayAdapter(
            this@SettingActivity2, android.R.layout.simple_spinner_item,
            languages.map {
                // Labels come from LanguageNames, falling back to the raw code. A code with no
                // entry shows as itself.
                LanguageNames.names[it.code] ?: it.code
            }
        )
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.languageSpinner.adapter = adapter
        setProgressVisible(false)

        // With no languages, no selection is made, so no voices load and speak is not triggered
        // from here.
        if (languages.isNotEmpty()) {
            binding.languageSpinner.setSelection(
                MySharPrefrance.getStoreValus(MySharPrefrance.TYPE_INTEGER, "selectedLanguage", this@SettingActivity2) as Int
            )
        }
        selectedLanguage = MySharPrefrance.getStoreValus(MySharPrefrance.TYPE_INTEGER, "selectedLanguage", this@SettingActivity2) as Int

        voiceType = MySharPrefrance.getStoreValus(MySharPrefrance.TYPE_INTEGER, "voicetype", this@SettingActivity2) as Int
        val spichNow =
            (MySharPrefrance.getStoreValus(MySharPrefrance.TYPE_FLOT, "spich", this@SettingActivity2) as Float).toInt()
        binding.speechText.text = spichNow.toString()
        binding.speechSeekBar.progress = spichNow

        val addSpeed =
            (MySharPrefrance.getStoreValus(MySharPrefrance.TYPE_FLOT, "speed", this@SettingActivity2) as Float).toInt()
        // A negative stored speed shrinks the bar to a maximum of 5 and selects 5. Otherwise the
        // stored value is used as is; for example, 30.0f becomes progress 30 and label "30".
        if (addSpeed < 0) {
            binding.speedSeekBar.max = 5
            binding.speedSeekBar.progress = 5
            binding.speedText.text = "5"
        } else {
            binding.speedSeekBar.progress = addSpeed
            binding.speedText.text = addSpeed.toString()
        }
        Handler().postDelayed({
            firstLaunch = false
        }, 1000)

    }


    // Speaks the sample text with the language and voice chosen in the spinners. Callers are the
    // spinner listener, both seek bar release handlers and the permission result.
    fun speak() {
        if (voices.isEmpty()) {
            runOnUiThread {
                Toast.makeText(
                    this@SettingActivity2,
                    R.string.voice_not_available,
                    Toast.LENGTH_SHORT
                ).show()
            }
            return
        }

        // Reads the current spinner position, not selectedLanguage, so the spoken language always
        // follows what the spinner shows.
        val language = languages[binding.languageSpinner.selectedItemPosition]

        val selectedVoiceIndex = binding.voiceSpinner.selectedItemPosition
        // The index is checked against the current voices list, because the voice spinner may
        // still be showing entries from a previous list.
        if (selectedVoiceIndex < voices.size) {
            val selectedVoice = voices[selectedVoiceIndex]
            val languageCode = language.code
            val voiceName = selectedVoice.name
            val text = binding.sampleText.text.toString()

            // Values are read from the views on the main thread before the switch to IO, where
            // only plain strings are used.
            lifecycleScope.launch {
                withContext(Dispatchers.IO) {
                    try {
                        ttsManager.speakText(languageCode, voiceName, text)
                    } catch (e: UnsatisfiedLinkError) {
                        runOnUiThread {
                            Toast.makeText(
                                this@SettingActivity2,
                                R.string.tts_error,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        e.localizedMessage?.let { Log.e("Bug", it) }
                    }
                }
            }
        }
    }

    // Inverse of the font listener mapping. 18 gives (18 - 8) / 2 = 5, and an odd size such as 19
    // gives 5.5, which truncates to 5.
    fun setFontSize(fontSize: Float){
        binding.fontSizeSeekBar.max = 16
        binding.fontSizeSeekBar.progress = ((fontSize - 8) / 2).toInt()
    }

    // Toggles the bar and its container together, using GONE so the hidden overlay takes no layout
    // space.
    fun setProgressVisible(visible: Boolean) {
        if (visible) {
            binding.progressBar.visibility = View.VISIBLE
            binding.progressLayout.visibility = View.VISIBLE
        } else {
            binding.progressBar.visibility = View.GONE
            binding.progressLayout.visibility = View.GONE
        }
    }

    // super runs first, so the activity is already finishing when the interstitial is requested.
    // It is shown only once useCount is 3 or more.
    override fun onBackPressed() {
        super.onBackPressed()
        val useCount = MySharPrefrance.getStoreValus(MySharPrefrance.TYPE_INTEGER, "useCount", this) as Int
        if (useCount >= 3) {
            AdsUtils.showInterstitialAds(this)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Speaks only for request code 1001 when exactly two results arrive and both are granted.
        // Any other outcome does nothing here.
        if (requestCode == 1001 && grantResults.size == 2 &&
            grantResults[0] == PackageManager.PERMISSION_GRANTED &&
            grantResults[1] == PackageManager.PERMISSION_GRANTED
        ) {
            speak()
        }
    }

    // Applies the new mode app-wide through AppCompatDelegate, then stores the flag that onCreate
    // restores on the next launch.
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        }
        MySharPrefrance.setValueInPrefranseStroe(isChecked, MySharPrefrance.TYPE_BOOLEAN, this, "isNightMode")
    }

    override fun onResume() {
        super.onResume()

        AdsUtils.initializeAdds(this)

        // Scrolls to the view's own current offsets after the ad setup.
        binding.scrollView.scrollTo(binding.scrollView.scrollX, binding.scrollView.scrollY)
    }

}
