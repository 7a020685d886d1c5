/*
 * Runs a settings screen for speech and display options, where MainActivityPresenter gets this
 * activity as its MainActivityView and calls back into it to fill the language and voice-style
 * spinners, show or hide a loading dialog and read back pitch, rate, language, voice and gender.
 * onCreate builds the ad banner, the font-size spinner and the seek bars from stored values, then
 * creates the presenter and asks it to set up speech settings. Language and style lists arrive in
 * two steps: an adapter is built first, then a second call attaches it and its selection listener.
 * Saving, stopping, pausing and picking a language all go through saveSettingInPrefrence, while
 * the dark-mode switch stores its flag and restarts the app.
 */
package com.quasavan.imagetextreader.setting

import android.app.AlarmManager
import android.app.PendingIntent
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate

import com.quasavan.imagetextreader.Constents
import com.quasavan.imagetextreader.MainActivity
import com.quasavan.imagetextreader.R
import com.quasavan.imagetextreader.databinding.ActivitySettingBinding
import com.quasavan.imagetextreader.modle.model.gcp.GCPTTS
import com.quasavan.imagetextreader.modle.presenter.MainActivityPresenter
import com.quasavan.imagetextreader.modle.view.MainActivityView
import com.quasavan.imagetextreader.prefrence.MySharPrefrance
import com.quasavan.imagetextreader.utils.AdsUtils
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError

class SettingActivity : AppCompatActivity(), MainActivityView, CompoundButton.OnCheckedChangeListener {
    lateinit var binding: ActivitySettingBinding
    private var pdLoading: ProgressDialog? = null
    /**
     * Codes passed in as languages to setAdapterLanguage; getSelectedLanguageText indexes it by
     * the spinner position, so it must be in the same order as the shown names.
     */
    private var LangCodeArry: Array<String>? = null
    private var stylesTem: Array<String>? = null
    private var languagesTemp: Array<String>? = null
    private var mAdapterLanguage: ArrayAdapter<String>? = null
    private var mAdapterStyle: ArrayAdapter<String>? = null
    /**
     * Read from preferences at start, then set to the position of each later user pick; the
     * presenter reads it through getSelectedLanguage.
     */
    var selectedLanguageIndex = 0
    private var voiceTypeIndex = 0
    /**
     * True until the language spinner fires its first selection event, which is handled as setup:
     * it applies the stored index instead of the event's position and does not save.
     */
    var isSelecteLanguageFirsTime = true
    /**
     * Lets the style spinner ignore its first selection event so that attaching the adapter does
     * not overwrite the stored voice type.
     */
    private var isVoiceTimeFirsTime = true

    /**
     * Notified after each save in saveSettingInPrefrence; skipped while null.
     */
    private var settingChnage: SettingChnage? = null

    interface SettingChnage {
        fun doChanges()
    }

    var mPresenter: MainActivityPresenter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Initialize the binding object
        binding = ActivitySettingBinding.inflate(layoutInflater)

        // Set the content view to the binding root
        setContentView(binding.root)

        // Progress bar and overlay stay up until setLoderWork hides them a second later.
        binding.progressBar?.visibility = View.VISIBLE
        binding.rtLayout?.visibility = View.VISIBLE

        // init runs before the presenter exists, so the spinners start with placeholder adapters
        // and the seek bars with stored pitch and rate.
        init()
        selectedLanguageIndex =
            MySharPrefrance.getStoreValus(
                MySharPrefrance.TYPE_INTEGER,
                Constents.SELECTED_LANGUAGE, this
            ) as Int
        voiceTypeIndex =
            MySharPrefrance.getStoreValus(
                MySharPrefrance.TYPE_INTEGER,
                Constents.VOICE_TYPE, this
            ) as Int
        // The presenter must exist before any button handler from listener() runs, since they all
        // use mPresenter!!.
        mPresenter = MainActivityPresenter(this, this)
        mPresenter!!.initGCPTTSSettings()
        val intent = Intent()
        intent.action = TextToSpeech.Engine.ACTION_CHECK_TTS_DATA
        listener()

        // The listener is detached while the stored night-mode flag is applied, so setting
        // isChecked does not call onCheckedChanged, which would store the flag and restart the
        // app; it is attached again right after.
        binding.swDarKMode.setOnCheckedChangeListener(null)
        binding.swDarKMode.isChecked = MySharPrefrance.getStoreValus(
            MySharPrefrance.TYPE_BOOLEAN,
            Constents.IS_NIGHT_MODE, this
        ) as Boolean
        binding.swDarKMode.setOnCheckedChangeListener(this)

        setLoderWork()
    }

    /**
     * Hides the loading overlay after a fixed one-second delay on the current thread's looper,
     * without waiting for the presenter to deliver any lists.
     */
    private fun setLoderWork() {
        val handler = Handler()
        handler.postDelayed({
            binding.progressBar?.visibility = View.GONE
            binding.rtLayout?.visibility = View.GONE
        }, 1000)
    }

    private fun listener() {
        binding.mButtonSpeak.setOnClickListener {
            mPresenter!!.startSpeak(
                binding.ettIdText.text.toString(),
                true
            )
        }
        binding.mButtonSpeakPause.setOnClickListener {

            saveSettingInPrefrence()
            // The button's label holds the pause state: while it reads the pause text a tap pauses
            // speech and switches the label to resume, and the next tap resumes and switches it
            // back. Settings are saved before either branch.
            if ((binding.mButtonSpeakPause.text.toString() == resources.getString(R.string.btnPtSpeechPause))
            ) {
                mPresenter!!.pauseSpeak()
                binding.mButtonSpeakPause.text = resources.getString(R.string.btnPtSpeechResume)
            } else {
                mPresenter!!.resumeSpeak()
                binding.mButtonSpeakPause.text = resources.getString(R.string.btnPtSpeechPause)
            }
        }
        binding.mButtonRefresh.setOnClickListener { restToDefaultValue() }
        binding.mButtonSpeakStop.setOnClickListener {
            mPresenter!!.stopSpeak()
            saveSettingInPrefrence()
        }
        binding.btnSave.setOnClickListener {
            saveSettingInPrefrence()
            Toast.makeText(this, getString(R.string.setting_saved), Toast.LENGTH_SHORT).show()

        }
        binding.ivBackSe.setOnClickListener { finish() }

    }

    /**
     * Resets pitch to 50 and rate to 70 on the seek bars and stores language and voice type 0,
     * then has the presenter set up the speech settings again.
     */
    private fun restToDefaultValue() {
        binding.mSeekBarPitch.progress = 50
        binding.mSeekBarSpeakRate.progress = 70
        MySharPrefrance.setValueInPrefranseStroe(
            0,
            MySharPrefrance.TYPE_INTEGER,
            this, Constents.SELECTED_LANGUAGE
        )
        MySharPrefrance.setValueInPrefranseStroe(
            0,
            MySharPrefrance.TYPE_INTEGER,
            this, Constents.VOICE_TYPE
        )
        mPresenter!!.initGCPTTSSettings()
    }

    /**
     * Has the presenter persist the current settings, then tells the optional settingChnage
     * listener.
     */
    internal fun saveSettingInPrefrence() {
        mPresenter!!.saveInPrefrence()
        if (settingChnage != null) {
            settingChnage!!.doChanges()
        }
    }

    private fun init() {
        initializeAdds()
        //set adapters to initialize spinners
        val arry: MutableList<String> = ArrayList()
        arry.add("1")
        arry.add("2")
        mAdapterLanguage =
            ArrayAdapter(this, R.layout.item_spinner_english, arry)
        mAdapterStyle = ArrayAdapter(this, R.layout.item_spinner, arry)

        // Font sizes kept as strings; finish() parses the selected one back to a float and stores
        // it under FONT_SIZE.
        val fontSizes = arrayOf(
            "8",
            "10",
            "12",
            "14",
            "16",
            "18",
            "20",
            "24",
            "26",
            "28",
            "30",
            "32",
            "34",
            "36",
            "38",
            "40"
        )
        val adapterone: ArrayAdapter<*> =
            ArrayAdapter(this, R.layout.item_font, fontSizes)
        binding.spinne.adapter = adapterone
        val storeValus =
            MySharPrefrance.getStoreValus(MySharPrefrance.TYPE_FLOT, Constents.FONT_SIZE, this)
        // Selects the entry equal to the stored font size, compared as floats; a stored 16.0
        // matches "16" at index 4. With no match the spinner stays on its first entry, "8".
        for (i in fontSizes.indices) {
            if (fontSizes[i].toFloat() == storeValus.toString().toFloat()) {
                binding.spinne.setSelection(i, false)
            }
            if (i == 15) break
        }
        setDefualtSettingOfUi()
    }


    /**
     * Fills the seek bars from stored floats cut to Int, so a stored pitch of 65.7 shows as 65.
     */
    private fun setDefualtSettingOfUi() {
        selectedLanguageIndex =  MySharPrefrance.getStoreValus(
            MySharPrefrance.TYPE_INTEGER,
            Constents.SELECTED_LANGUAGE, this
        ) as Int
        voiceTypeIndex = MySharPrefrance.getStoreValus(
            MySharPrefrance.TYPE_INTEGER,
            Constents.VOICE_TYPE, this
        ) as Int
        var i = (MySharPrefrance.getStoreValus(
            MySharPrefrance.TYPE_FLOT,
            Constents.PEECH, this
        ) as Float).toInt()
        binding.mSeekBarPitch.progress = i

        i =
            (MySharPrefrance.getStoreValus(MySharPrefrance.TYPE_FLOT, Constents.SPEED, this) as Float).toInt()
        // A negative stored speed is not used as progress; the rate bar gets a max of 5 and a
        // value of 5 instead.
        if (i < 0) {
            binding.mSeekBarSpeakRate.max = 5
            binding.mSeekBarSpeakRate.progress = 5
        } else binding.mSeekBarSpeakRate.progress = i
        //set the language spinner from the stored selection
        val handler = Handler()
        // The stored language is applied a second later, so it can land on the real language
        // adapter once setSpinnerLanguage's post has attached it.
        handler.postDelayed({
            val szLanguage =
                MySharPrefrance.getStoreValus(
                    MySharPrefrance.TYPE_INTEGER,
                    Constents.SELECTED_LANGUAGE, this
                ) as Int

            binding.mSpinnerLanguage.setSelection(
                MySharPrefrance.getStoreValus(
                    MySharPrefrance.TYPE_INTEGER,
                    Constents.SELECTED_LANGUAGE, this
                ) as Int
            )
        }, 1000)
    }


    /**
     * Returns at once when the purchase flag is stored; otherwise the banner is only put into
     * bannerLayoutSe after it loads, replacing whatever that layout held.
     */
    private fun initializeAdds() {
        val purchsed = MySharPrefrance.getStoreValus(
            10000001,
            Constents.IS_PURCHESED, this
        ) as Boolean
        if (purchsed)
            return

        val adRequest = AdRequest.Builder().build()
        val adView = AdView(this)
        adView.adSize = AdSize.BANNER
        adView.adUnitId = resources.getString(R.string.banner_ad_id)
        adView.loadAd(adRequest)
        val layout: LinearLayout = findViewById<View>(R.id.bannerLayoutSe) as LinearLayout
        adView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                super.onAdLoaded()

                if (layout != null && adView != null) {
                    layout.removeAllViews()
                    layout.addView(adView)
                }
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                super.onAdFailedToLoad(loadAdError)
            }
        }
    }

    override fun onResume() {
        super.onResume()

        binding.nested.scrollTo(binding.nested.scrollX, binding.nested.scrollY)
    }

    /**
     * The interstitial is requested after the default back handling has begun closing this screen.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        AdsUtils.showInterstitialAds(this)
    }

    /**
     * Request and result codes of any started activity are forwarded to the presenter with this
     * activity as context.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mPresenter!!.onTextToSpeechResult(this, requestCode, resultCode)
    }

    /**
     * Stores the codes and builds, but does not attach, the adapter of shown names;
     * setSpinnerLanguage attaches it. With null codes the stored codes become null and the old
     * adapter is kept.
     */
    override fun setAdapterLanguage(
        convetredLanguacleList: Array<String>,
        languages: Array<String>?
    ) {
        LangCodeArry = languages
        LangCodeArry ?: return

        mAdapterLanguage = ArrayAdapter(
            this,
            R.layout.item_spinner_english,
            convetredLanguacleList
        )

        mAdapterLanguage!!.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
    }

    override fun setSpinnerLanguage(
        convetredLanguacleList: Array<String>,
        languages: Array<String>?
    ) {
        languages ?: return
        // Attaching is posted through invoke, so it runs on the main thread after this method
        // returns; languagesTemp is set before that.
        invoke {
            binding.mSpinnerLanguage.adapter = mAdapterLanguage
            binding.mSpinnerLanguage.onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(
                        parent: AdapterView<*>,
                        view: View,
                        position: Int,
                        id: Long
                    ) {
                        if (isSelecteLanguageFirsTime) {
                            isSelecteLanguageFirsTime = false
                            // The stored index must lie inside languages, since it is used to
                            // index it here.
                            mPresenter!!.selectLanguage(languages[selectedLanguageIndex])
                            val intValue = MySharPrefrance.getStoreValus(
                                MySharPrefrance.TYPE_INTEGER,
                                Constents.VOICE_TYPE, this@SettingActivity
                            ) as Int
                            binding.mSpinnerStyle.setSelection(
                                MySharPrefrance.getStoreValus(
                                    MySharPrefrance.TYPE_INTEGER,
                                    Constents.VOICE_TYPE, this@SettingActivity
                                ) as Int
                            )

                            Log.d("first1", "setSpinnerLanguage+retun $intValue")
                        } else {
                            // A real pick becomes the selected language, the style spinner goes
                            // back to the stored voice type, and everything is saved.
                            selectedLanguageIndex = position
                            mPresenter!!.selectLanguage(languages[position])
                            binding.mSpinnerStyle.setSelection(
                                MySharPrefrance.getStoreValus(
                                    MySharPrefrance.TYPE_INTEGER,
                                    Constents.VOICE_TYPE, this@SettingActivity
                                ) as Int
                            )
                            saveSettingInPrefrence()
                        }
                    }

                    override fun onNothingSelected(parent: AdapterView<*>) {}
                }
        }
        languagesTemp = languages
    }

    override fun getSelectedLanguageText(): String {
        val position = binding.mSpinnerLanguage.selectedItemPosition
        // Maps the spinner position to the language code, not the shown name: position 2 returns
        // LangCodeArry[2]. A position below zero means nothing is selected and gives an empty
        // string.
        return if (position < 0) "" else LangCodeArry!![position]
    }

    /**
     * Built here, attached in setSpinnerStyle, so this must be called first.
     */
    override fun setAdapterStyle(styles: Array<String>) {
        mAdapterStyle = ArrayAdapter(this, R.layout.item_spinner, styles)
        mAdapterStyle!!.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
    }

    override fun setSpinnerStyle(styles: Array<String>) {
        binding.mSpinnerStyle.adapter = mAdapterStyle
        binding.mSpinnerStyle.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View,
                position: Int,
                id: Long
            ) {
                // The flag is only set once per activity, so any later selection event, including
                // one fired by a newly attached adapter, is taken as a user pick that updates
                // voiceTypeIndex, tells the presenter and saves only the voice type.
                if (isVoiceTimeFirsTime) {
                    isVoiceTimeFirsTime = false
                } else {
                    voiceTypeIndex = position
                    mPresenter!!.selectStyle(styles[position])
                    mPresenter?.saveVoiceTypeInPrefrence()
                    Log.d("first1", "setSpinnerStyle+save $position")
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>) {}
        }
        stylesTem = styles
    }

    override fun clearUI() {
        // Posted through invoke so the presenter may call this from any thread; the dialog is
        // dismissed only if it is showing.
        invoke {
            binding.mSpinnerLanguage.adapter = null
            binding.mSpinnerStyle.adapter = null
            setTextViewGender("")
            setTextViewSampleRate("")
            if (pdLoading != null) {
                if (pdLoading!!.isShowing) {
                    pdLoading!!.dismiss()
                }
            }
        }
    }

    override fun setTextViewSampleRate(sampleRate: String) {
    }


    override fun getSelectedStyleText(): String {
        // Returns the style's shown text, or an empty string when the spinner has no selected
        // item.
        return if (binding.mSpinnerStyle?.selectedItem != null) binding.mSpinnerStyle?.selectedItem.toString() else ""
    }

    override fun setTextViewGender(gender: String) {
        binding.tvwIdGender.text = gender
    }

    override fun getProgressPitch(): Int {
        return binding.mSeekBarPitch.progress
    }

    override fun getProgressSpeakRate(): Int {
        return binding.mSeekBarSpeakRate.progress
    }

    override fun makeToast(text: String, longShow: Boolean) {
        invoke {  Toast.makeText(
            this,
            text,
            if (longShow) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
        ).show() }

    }

    override fun startDialog() {
        // Each call makes a new dialog that cannot be cancelled by the user; stopDilog and clearUI
        // only dismiss the latest one kept in pdLoading.
        pdLoading = ProgressDialog(this)
        pdLoading!!.setMessage("\tLoading...")
        pdLoading!!.setCancelable(false)
        pdLoading!!.show()
    }

    override fun stopDilog() {
        pdLoading?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }

    override fun getSelectedLanguage(): Int {
        return selectedLanguageIndex
    }

    override fun getVoiceType(): Int {
        return voiceTypeIndex
    }

    override fun getVoiceGender(): String {
        return binding.tvwIdGender.text.toString()
    }

    /**
     * Always posts to the main looper's queue, so the block runs later on the UI thread even when
     * called from it.
     */
    private fun invoke(runnable: () -> Unit) {
        Handler(Looper.getMainLooper()).post(runnable)
    }

    override fun finish() {
        super.finish()
        // After the default finish, clears GCPTTS.ONLY_STRING and stores the chosen font size
        // parsed from the spinner's text, so "24" is saved as 24.0.
        val selectedItem = binding.spinne.selectedItem
        GCPTTS.ONLY_STRING = ""
        MySharPrefrance.setValueInPrefranseStroe(
            selectedItem.toString().toFloat(),
            MySharPrefrance.TYPE_FLOT,
            this,
            Constents.FONT_SIZE
        )
    }

    /**
     * Applies the chosen night mode and stores the flag, then ends the process so the whole app
     * starts again in the new theme.
     */
    override fun onCheckedChanged(p0: CompoundButton?, ischeck: Boolean) {
        if (ischeck)
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        else
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)

        MySharPrefrance.setValueInPrefranseStroe(
            ischeck,
            MySharPrefrance.TYPE_BOOLEAN,
            this, Constents.IS_NIGHT_MODE
        )
        val mStartActivity = Intent(this, MainActivity::class.java)
        val mPendingIntentId = 123456
        // FLAG_CANCEL_CURRENT replaces any earlier pending intent with this request code, and
        // FLAG_IMMUTABLE keeps its intent from being changed.
        val mPendingIntent = PendingIntent.getActivity(
            this,
            mPendingIntentId,
            mStartActivity,
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // The restart is handed to the AlarmManager, which starts MainActivity after the exit.
        (getSystemService(ALARM_SERVICE) as AlarmManager).set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent)
        System.exit(0)
    }

}
