/*
 * Runs the screen that reads scanned text aloud and lets the user copy, share, save, download or
 * dictate it. The text comes from the App object when the screen starts. Play either hands new
 * text to MainActivityPresenter for synthesis or, when the text is unchanged, replays the Base64
 * audio held in GCPTTS.AUDIORESPONSE through a local MediaPlayer. The isTextSame flag decides
 * which of the two gets pause, resume and stop, so playFuniton has to set it before those controls
 * act. Saving and sharing split on API level 29: newer devices write through MediaStore into
 * Downloads, and older ones need the storage permission and write to file paths. Free users get a
 * character cap, banner ads and reward-video prompts, all keyed on the purchase flag in
 * preferences.
 */
package com.quasavan.imagetextreader.speakerscreen

import android.Manifest
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.speech.RecognizerIntent
import android.text.method.LinkMovementMethod
import android.util.Base64
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope

import com.quasavan.imagetextreader.App
import com.quasavan.imagetextreader.BuildConfig
import com.quasavan.imagetextreader.Constents
import com.quasavan.imagetextreader.R
import com.quasavan.imagetextreader.PhoneEmailScreen.PhoneActivity
import com.quasavan.imagetextreader.databinding.ActivitySpeakBinding
import com.quasavan.imagetextreader.db.AppDatabaseHelperImpli
import com.quasavan.imagetextreader.db.DataEntity
import com.quasavan.imagetextreader.faq.FaqActivity
import com.quasavan.imagetextreader.inapp.NewInApp
import com.quasavan.imagetextreader.modle.model.GCPTTSAdapter
import com.quasavan.imagetextreader.modle.model.gcp.GCPTTS
import com.quasavan.imagetextreader.modle.presenter.MainActivityPresenter
import com.quasavan.imagetextreader.modle.view.MainActivityView
import com.quasavan.imagetextreader.prefrence.MySharPrefrance
import com.quasavan.imagetextreader.rxjava.SchedulerProviderImpl
import com.quasavan.imagetextreader.setting.SettingActivity
import com.quasavan.imagetextreader.utils.AdsUtils
import com.quasavan.imagetextreader.utils.FileUtil
import com.quasavan.imagetextreader.utils.PermissionUitls
import com.quasavan.imagetextreader.utils.Utils
import com.telterel.ui.common.MyDialog
import com.telterel.ui.common.ShareDialog
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

import java.io.File
import java.io.FileOutputStream
import java.io.FileWriter
import java.io.IOException
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Implements MainActivityView so that MainActivityPresenter can be built with this activity as
 * both of its arguments.
 */
class SpeakActivity : AppCompatActivity(), MainActivityView {

    private var mPresenter: MainActivityPresenter? = null
    lateinit var binding: ActivitySpeakBinding
    /**
     * True while the pause button shows its pause icon, so the next managePlayPause call pauses.
     * False means the next call resumes.
     */
    private var isPause = false
    private var mMediaPlayer: MediaPlayer? = null
    /**
     * Playback position saved by pauseAudio. A value of -1 means no position is saved, and
     * resumeAudio then does nothing.
     */
    private var mPausePosition = -1
    /**
     * When true, the next playFuniton sends the text to the presenter even if it is unchanged,
     * then clears the flag. It is set through isSetting.
     */
    private var isSettingChnage = false
    /**
     * Text last sent for synthesis. playFuniton compares it, trimmed, against the current text to
     * decide whether the cached audio can be replayed.
     */
    private var localText = ""
    /**
     * Set just before the text share sheet opens. onPause and the onResume after it skip the
     * managePlayPause toggle while it is set, and onResume clears it.
     */
    private var isShareButtonPress = false
    /**
     * Picks the target of pause, resume and stop: true sends them to mMediaPlayer, false sends
     * them to the presenter.
     */
    private var isTextSame = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be inflated and set as the content view before initView and listener
        // run, because both read its views.
        binding = ActivitySpeakBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)
        initView()
        listener()
    }

    /**
     * Runs once from onCreate. The loader listener is attached before initGCPTTSSettings, so
     * stopLoader can hide the progress overlay once the presenter reports. runOnUiThread lets that
     * callback arrive on any thread.
     */
    private fun initView() {
        checkRemainRewardPointToShowDialogToEarnMore()
        binding.etScanText.setText((application as App).scnnedText)
        // LinkMovementMethod makes links inside the text respond to taps.
        binding.etScanText.movementMethod = LinkMovementMethod.getInstance()
        mPresenter = MainActivityPresenter(this, this)
        mPresenter?.setListenerForLoader(object : GCPTTSAdapter.ListenerForLoader {
            override fun stopLoader() {
                runOnUiThread {
                    binding.rtLayout.visibility = View.GONE
                    binding.progressBar.visibility = View.GONE
                }
            }
        })
        mPresenter?.initGCPTTSSettings()
        val isPurChesed = MySharPrefrance.getStoreValus(
            10000001,
            Constents.IS_PURCHESED,
            this
        ) as Boolean
        // Free users whose text already reaches MAX_WORD characters are offered the purchase
        // screen. playFuniton shortens such text anyway.
        if (!isPurChesed) {
            if(binding.etScanText.text.length >= Constents.MAX_WORD) callDialog()
        }
        initializeAdds()
        adsListener()

    }

    /**
     * Registers the reward-ad callback. When a video completes, it adds COUNT_DEFULT to the stored
     * reward points and shows the new total. For example, 3 stored points and a COUNT_DEFULT of 5
     * store and show 8.
     */
    private fun adsListener() {
        AdsUtils.rewardAd(this, object: AdsUtils.RewardListener{
            override fun callOnRewardedVideoCompleted() {
                val rewardPoint= MySharPrefrance.getStoreValus(
                    10000002,
                    Constents.REWARD,
                    this@SpeakActivity
                ) as Int
                MySharPrefrance.setValueInPrefranseStroe(
                    rewardPoint + Constents.COUNT_DEFULT,
                    10000002,
                    applicationContext,
                    Constents.REWARD
                )
                val totalRewardPoint = rewardPoint + Constents.COUNT_DEFULT
                val msg: String = getString(R.string.message_you_have) + "\n" +
                        getString(R.string.message_your_toal) + " " + totalRewardPoint
                MyDialog.Builder()
                    .setTitle(getString(R.string.message_congratulation))
                    .setDescription(msg)
                    .build()
                    .show(this@SpeakActivity)
            }

            override fun showRewardAdFailMessage() {

            }

        })
    }

    private fun initializeAdds() {
        val isPurChesed = MySharPrefrance.getStoreValus(
            10000001,
            Constents.IS_PURCHESED,
            this
        ) as Boolean
        // Purchased users get no banner. The AdView is created and loaded here but this method
        // adds it to no layout; it is handed, with bannerLayoutE, to BannerAdLoadListener.
        if (isPurChesed) return
        val adRequest = AdRequest.Builder().build()
        val adView = AdView(this)
        adView.adSize = AdSize.BANNER
        adView.adUnitId = resources.getString(R.string.banner_ad_id)
        adView.loadAd(adRequest)
        val bannerLayout = findViewById<LinearLayout>(R.id.bannerLayoutE)
        adView.adListener = BannerAdLoadListener(bannerLayout, adView)
    }

    private fun listener() {
        // Copy ignores blank text. The other buttons delegate to the methods below.
        binding.btnCopy.setOnClickListener {
            if (binding.etScanText.text.toString().trim() == "") return@setOnClickListener
            Utils.copyText(this, binding.etScanText.text.toString())
        }

        binding.btnShare.setOnClickListener {
            callSharingDialog()
        }
        binding.ivBackE.setOnClickListener {
            finish()
        }
        binding.menuE.setOnClickListener {
            showPopUp()
        }
        binding.btnPlay.setOnClickListener {
            playFuniton()
        }
        binding.btnMic.setOnClickListener {
            promptSpeechInput()
        }
        binding.btnPause.setOnClickListener {
            managePlayPause()
        }
        binding.btnStop.setOnClickListener {
            stopFuniton()
        }
    }

    /**
     * Internet is checked first, so an offline user gets the error dialog even for the text-file
     * option. Blank text closes silently. The dialog offers plain text sharing, audio sharing
     * through convertMp3, and sharing as a text file.
     */
    private fun callSharingDialog() {
        if (!Utils.isInetnertEnable(this)) {
            MyDialog.Builder()
                .setTitle(getString(R.string.error))
                .setDescription(getString(R.string.please_enable_internet)).build()
                .show(this)
            return
        }
        if (binding.etScanText.text.toString().trim() == "") return
        ShareDialog.Builder().setTitle(this.getString(R.string.app_name))
            .setDescription(getString(R.string.you_can_share_in_text_formate_also_in_audio))
            .setListener(object : ShareDialog.DialogOnClickListener {
                override fun onClick() {
                    // Must be set before Utils.shareText starts the share sheet, because onPause
                    // fires as the sheet opens.
                    isShareButtonPress = true
                    Utils.shareText(binding.etScanText.text.toString(), this@SpeakActivity)
                }

                override fun onClickNagative() {
                    convertMp3()
                }

                override fun onClickTextFile() {
                    shareTextFile()
                }
            }).build()
            .show(this)
    }

    // Showing google speech input dialog
    private fun promptSpeechInput() {
        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
        intent.putExtra(
            RecognizerIntent.EXTRA_LANGUAGE_MODEL,
            RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
        )
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault())
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_prompt))
        try {
            // The recognizer uses the default locale, and its answer returns to onActivityResult
            // under REQ_CODE_SPEECH_INPUT. A device with no recognizer app lands in the catch and
            // gets a toast.
            startActivityForResult(intent, Constents.REQ_CODE_SPEECH_INPUT)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(
                applicationContext,
                getString(R.string.speech_not_supported),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * API 29 and up write through MediaStore with no permission check. Older devices need
     * WRITE_EXTERNAL_STORAGE and stop here if checkGalleryPermission returns false. Both tasks
     * capture the text when they are created and keep the overlay visible until their
     * onPostExecute.
     */
    private fun shareTextFile() {
        if (Build.VERSION.SDK_INT >= 29) {
            ShareTextFilesTask30(
                binding.rtLayout,
                binding.progressBar,
                binding.etScanText.text.toString(),
                this
            ).execute()
        } else {
            if (!PermissionUitls.checkGalleryPermission(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), Constents.PERMISSION_CODE_CAMERA)) {
                return
            }
            ShareTextFilesTask(
                binding.rtLayout,
                binding.progressBar,
                binding.etScanText.text.toString(),
                this
            ).execute()
        }
    }

    // saves the synthesized audio as an mp3 file and shares it
    private fun convertMp3() {
        // The overlay is shown before the API split, so the permission-denied branch below has to
        // hide it again.
        binding.rtLayout.visibility = View.VISIBLE
        binding.progressBar.visibility = View.VISIBLE
        if (Build.VERSION.SDK_INT >= 29) {
            // The name is the current time formatted with DATA_FORMAT, plus .mp3.
            val fileName = Utils.getDate(System.currentTimeMillis(), Constents.DATA_FORMAT) + ".mp3"
            lifecycleScope.launch {
                // Saving runs on IO; the share step starts on Main once the write has returned.
                withContext(Dispatchers.IO) {
                    convertMp3Above9(fileName)
                }
            }
        } else {
            if (!PermissionUitls.checkGalleryPermission(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), Constents.PERMISSION_CODE_CAMERA)) {
                binding.rtLayout.visibility = View.GONE
                binding.progressBar.visibility = View.GONE
                return
            }
            // Older devices use one fixed name, which the below-10 helpers append to the external
            // storage root path.
            val fileName = "/image_text_reader.mp3"
            lifecycleScope.launch {
                withContext(Dispatchers.IO) {
                    convertMp3Below10(fileName)
                }
            }
        }
    }

    /**
     * Shares the file at the external storage root plus fileName, the same path
     * createAndSaveMp3AudioFilebelow10 writes. The finally block hides the overlay whether sharing
     * succeeds or throws.
     */
    fun shareAudioFileBelow10(fileName: String) {
        try {
            val file = File(Environment.getExternalStorageDirectory().toString() + fileName)
            Utils.shareItem(file, this)
        } catch (e: Exception) {
            Log.d("", "")
        } finally {
            binding.rtLayout.visibility = View.GONE
            binding.progressBar.visibility = View.GONE
        }
    }

    /**
     * Decodes the Base64 audio in GCPTTS.ONLY_STRING and writes it to the external storage root
     * plus fileName. An existing file is deleted first, so the append-mode stream starts from an
     * empty file. Errors are only logged, which can leave a missing or partial file.
     */
    fun createAndSaveMp3AudioFilebelow10(fileName: String) {
        try {
            val audioByteArray: ByteArray = Base64.decode(GCPTTS.ONLY_STRING, Base64.DEFAULT)
            var file = File(Environment.getExternalStorageDirectory().toString() + fileName)
            if (file.isFile) {
                file.delete()
                file = File(Environment.getExternalStorageDirectory().toString() + fileName)
            }
            val os = FileOutputStream(file, true)
            os.write(audioByteArray)
            os.close()
        } catch (e: Exception) {
            Log.d("" + e, "")
        }
    }

    /**
     * Rebuilds Downloads/DIRECTORY_NAME/fileName as a plain File for Utils.shareItem, matching the
     * RELATIVE_PATH and DISPLAY_NAME that createAndSaveMp3AudioFileAbove9 uses. The overlay is
     * hidden in finally.
     */
    fun shareAudioFileAbove9(fileName: String) {
        try {
            val dir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS
            ).absoluteFile
            val myAudioPath = File("$dir/${Constents.DIRECTORY_NAME}/$fileName")
            Utils.shareItem(myAudioPath, this)
        } catch (e: Exception) {
            Log.d("", "")
        } finally {
            binding.rtLayout.visibility = View.GONE
            binding.progressBar.visibility = View.GONE
        }
    }

    /**
     * Writes the decoded audio through MediaStore into Downloads/DIRECTORY_NAME under fileName.
     */
    fun createAndSaveMp3AudioFileAbove9(fileName: String) {
        try {
            val audioByteArray: ByteArray = Base64.decode(GCPTTS.ONLY_STRING, Base64.DEFAULT)
            val values = ContentValues()
            values.put(MediaStore.Downloads.DISPLAY_NAME, fileName)
            values.put(MediaStore.Downloads.MIME_TYPE, "application/my-custom-type")
            values.put(
                MediaStore.Downloads.RELATIVE_PATH,
                Environment.DIRECTORY_DOWNLOADS + "/" + Constents.DIRECTORY_NAME
            )
            // A null uri throws at the !! below and ends in the catch with nothing written.
            val uri = contentResolver.insert(MediaStore.Files.getContentUri("external"), values)
            // The entry is first created by opening and closing an output stream. It is then
            // reopened with mode w, and the bytes go through a file descriptor that use closes
            // even on error. A null descriptor makes the method return quietly.
            contentResolver.openOutputStream(uri!!)?.close()
            (contentResolver.openFileDescriptor(uri, "w") ?: return).use { pfd ->
                FileOutputStream(pfd.fileDescriptor).use { fos ->
                    fos.write(
                        audioByteArray
                    )
                }
            }
        } catch (e: Exception) {
            Log.d("" + e, "")
        }
    }

    /**
     * Text-file share for devices below API 29. onPreExecute shows the overlay on the UI thread,
     * doInBackground writes the note through FileUtil, and onPostExecute shares it and hides the
     * overlay.
     */
    private class ShareTextFilesTask(
        var rtLayout: RelativeLayout,
        var progressBar: ProgressBar,
        var scanText: String,
        var context: Context
    ) : AsyncTask<Void, String, String>() {
        /**
         * The timestamp is taken when the task is built, so doInBackground and onPostExecute use
         * the same name.
         */
        var fileName: String = System.currentTimeMillis().toString() + ".txt"

        override fun onPreExecute() {
            rtLayout.visibility = View.VISIBLE
            progressBar.visibility = View.VISIBLE
        }

        @Deprecated("Deprecated in Java")
        override fun doInBackground(vararg p0: Void?): String {
            FileUtil.generateNoteOnSD(fileName, scanText)
            return ""
        }

        override fun onPostExecute(result: String) {
            // Expects the note in the Notes folder at the external storage root. If that file does
            // not exist, nothing is shared, but the overlay is still hidden.
            val directory = Environment.getExternalStorageDirectory().toString() + "/Notes/"
            val fileNameAndPath = "$directory$fileName"
            val newFile = File(fileNameAndPath)
            try {
                if (newFile.exists()) {
                    // The authority string must match the FileProvider declared for this app.
                    // Otherwise getUriForFile throws and the catch drops the share.
                    val fileUri = FileProvider.getUriForFile(context, "${BuildConfig.APPLICATION_ID}.fileprovider", newFile)

                    // Create the share intent and start the share activity
                    val shareIntent =
                        Intent(Intent.ACTION_SEND).apply {
                            type = "text/*"
                            putExtra(Intent.EXTRA_STREAM, fileUri)
                            // Grants the receiving app read access to the content uri, which it
                            // would otherwise lack.
                            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        }
                    context.startActivity(Intent.createChooser(shareIntent, "Share Sound File"))

                }
            } catch (e: Exception) {
                Log.d("", "")
            } finally {
                rtLayout.visibility = View.GONE
                progressBar.visibility = View.GONE
            }
        }
    }

    /**
     * Text-file share for API 29 and up. It writes the text through MediaStore in the background,
     * then shares the resulting file from onPostExecute.
     */
    private class ShareTextFilesTask30(
        var rtLayout: RelativeLayout,
        var progressBar: ProgressBar,
        var scanText: String,
        var context: Context
    ) : AsyncTask<Void, String, String>() {
        var fileName: String = System.currentTimeMillis().toString() + ".txt"
        override fun onPreExecute() {
            rtLayout.visibility = View.VISIBLE
            progressBar.visibility = View.VISIBLE
        }

        @Deprecated("Deprecated in Java")
        override fun doInBackground(vararg voids: Void?): String {
            try {
                val dir = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS
                ).absoluteFile
                // The result of mkdir is not checked. The MediaStore insert below names the same
                // folder through RELATIVE_PATH.
                File("$dir/${Constents.DIRECTORY_NAME}").mkdir()
                val contentResolver = context.contentResolver
                contentResolver.also { resolver ->
                    val contentValues = ContentValues().apply {
                        put(MediaStore.Downloads.DISPLAY_NAME, fileName)
                        put(
                            MediaStore.Downloads.MIME_TYPE,
                            "application/my-custom-type"
                        )
                        put(
                            MediaStore.Downloads.RELATIVE_PATH,
                            Environment.DIRECTORY_DOWNLOADS + "/" + Constents.DIRECTORY_NAME
                        )
                    }

                    val uri: Uri? = resolver.insert(MediaStore.Files.getContentUri("external"), contentValues)
                    // As in createAndSaveMp3AudioFileAbove9, the entry is created by an
                    // opened-and-closed stream, then written through a descriptor. FileWriter
                    // writes the text in the platform default charset.
                    resolver.openOutputStream(uri!!)?.close()
                    (contentResolver.openFileDescriptor(uri, "w") ?: return "").use { pfd ->
                        FileWriter(pfd.fileDescriptor).use { fw ->
                            fw.append(scanText)
                        }
                    }
                }

            } catch (e: IOException) {
                e.printStackTrace()
            }
            return ""
        }

        /**
         * Builds the shared path from the same folder and fileName as the insert. Any exception is
         * swallowed, and the overlay is hidden in finally.
         */
        override fun onPostExecute(result: String) {
            try {
                val dir = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS
                ).absoluteFile
                val sourceFile = File("$dir/${Constents.DIRECTORY_NAME}/$fileName")
                Utils.shareFile(sourceFile, context)
            } catch (error: Exception) {
            } finally {
                rtLayout.visibility = View.GONE
                progressBar.visibility = View.GONE
            }
        }

    }

    /**
     * Handles only the speech request. The first recognizer result replaces the whole text.
     * Cancelled requests and empty data leave the text untouched.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(
        requestCode: Int, resultCode: Int, data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            Constents.REQ_CODE_SPEECH_INPUT -> {
                if (resultCode == RESULT_OK && null != data) {
                    val result: ArrayList<String>? =
                        data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
                    binding.etScanText.setText("")
                    binding.etScanText.setText(result!![0])
                }
            }
        }
    }

    /**
     * Shown to free users over the character limit. Yes opens the NewInApp screen, and No just
     * closes the dialog.
     */
    private fun callDialog() {
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.app_name))
            .setMessage(getString(R.string.dialog_text_message_limit))
            .setPositiveButton(
                android.R.string.yes
            ) { _, _ ->
                startActivity(Intent(this, NewInApp::class.java))
            }
            .setNegativeButton(android.R.string.no, null)
            .setIcon(android.R.drawable.ic_dialog_alert).show()
    }

    /**
     * Flips isPause and the button icon, then pauses or resumes whichever source isTextSame picks.
     * isPause starts false, so the first call resumes. onResume and onPause call this as well as
     * the button.
     */
    private fun managePlayPause() {
        if (isPause) {
            binding.btnPause.setImageResource(R.drawable.play)
            isPause = false
            if (isTextSame) {
                pauseAudio()
            } else {
                mPresenter!!.pauseSpeak()
            }
        } else {
            binding.btnPause.setImageResource(R.drawable.pause)
            isPause = true
            if (isTextSame) {
                resumeAudio()
            } else {
                mPresenter!!.resumeSpeak()
            }
        }
    }

    private fun showPopUp() {
        // Menu items are matched by their displayed title against string resources, so a title
        // change in the menu file must also change these strings. Download needs
        // GCPTTS.ONLY_STRING to hold audio; a blank value shows a toast asking the user to play
        // first. Returning true marks the click as handled.
        val popup = PopupMenu(this, binding.menuE)
        popup.menuInflater.inflate(R.menu.savee_menu, popup.menu)
        popup.setOnMenuItemClickListener { item: MenuItem ->
            if (item.toString() == getString(R.string.save)) {
                saveData()
            }
            if (item.toString() == getString(R.string.dial_number)) {
                startActivity(Intent(this, PhoneActivity::class.java))
            }
            if (item.toString() == getString(R.string.faq)) {
                startActivity(Intent(this, FaqActivity::class.java))
            }
            if(item.toString() == getString(R.string.download)){
                if(GCPTTS.ONLY_STRING.trim() != ""){
                    downloadWork()
                }else{
                    Toast.makeText(
                        this, resources.getString(
                            R.string.please_hear_the_audio_fist_click_on_play_button
                        ), Toast.LENGTH_SHORT
                    ).show()
                }
            }
            true
        }
        popup.show()
    }

    private fun downloadWork() {
        // Blank text returns before the overlay is shown. On older devices the permission-denied
        // branch hides the overlay again, because it was shown before the API split.
        if (binding.etScanText.text.toString().trim() == "") return
        binding.rtLayout.visibility = View.VISIBLE
        binding.progressBar.visibility = View.VISIBLE
        if (Build.VERSION.SDK_INT >= 29) {
                lifecycleScope.launch {
                    withContext(Dispatchers.IO) {
                        downloadWorkAbove9()
                    }
                }
        } else {
            if (!PermissionUitls.checkGalleryPermission(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), Constents.PERMISSION_CODE_CAMERA)) {
                binding.rtLayout.visibility = View.GONE
                binding.progressBar.visibility = View.GONE
                return
            }
            // The name is the current time in DATA_FORMAT. The API 29 branch above passes no name.
            val fileName = Utils.getDate(System.currentTimeMillis(), Constents.DATA_FORMAT) + ".mp3"
            lifecycleScope.launch {
                withContext(Dispatchers.IO) {
                    downloadWorkBelow10(fileName)
                }
            }
        }
    }

    /**
     * Writes the decoded audio to Downloads/DOWNLOAD_DIRECTORY_NAME/name, creating the folder if
     * needed; mkdir does nothing when the folder already exists. Failures are only logged.
     */
    fun downloadAndSaveMp3AudioFileBelow10(name: String){
        try{
            val audioByteArray: ByteArray = Base64.decode(GCPTTS.ONLY_STRING, Base64.DEFAULT)
            val downloadDirectory = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "/" + Constents.DOWNLOAD_DIRECTORY_NAME)
            downloadDirectory.mkdir()
            val downloadFile = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "/" + Constents.DOWNLOAD_DIRECTORY_NAME + "/" + name)
            val os = FileOutputStream(downloadFile, true)
            os.write(audioByteArray)
            os.close()
        }catch (e: Exception){
            Log.d("" + e, "")
        }
    }

    /**
     * Performs the same MediaStore write as createAndSaveMp3AudioFileAbove9, but into
     * DOWNLOAD_DIRECTORY_NAME with a name built from the current time. A file already at that path
     * is deleted first.
     */
    fun downloadAndSaveMp3AudioFileAbove9(){
        val fileName = Utils.getDate(System.currentTimeMillis(), Constents.DATA_FORMAT) + ".mp3"
        try{
            val audioByteArray: ByteArray = Base64.decode(GCPTTS.ONLY_STRING, Base64.DEFAULT)
            val oldFile = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absoluteFile.toString() + "/" + Constents.DOWNLOAD_DIRECTORY_NAME +"/"+ fileName)
            if(oldFile.exists()) oldFile.delete()
            val values = ContentValues()
            values.put(MediaStore.Downloads.DISPLAY_NAME, fileName)
            values.put(MediaStore.Downloads.MIME_TYPE, "application/my-custom-type")
            values.put(MediaStore.Downloads.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS +"/"+ Constents.DOWNLOAD_DIRECTORY_NAME)
            val uri = contentResolver.insert(MediaStore.Files.getContentUri("external"), values)
            contentResolver.openOutputStream(uri!!)?.close()
            (contentResolver.openFileDescriptor(uri, "w") ?: return).use { pfd ->
                FileOutputStream(pfd.fileDescriptor).use { fos ->
                    fos.write(
                        audioByteArray
                    )
                }
            }
        }catch (e : Exception){
            Log.d("" + e, "")
        }
    }

    /**
     * Blank text gets a toast. Otherwise the insert runs on the io scheduler and is observed on
     * the ui scheduler, so the success toast and SaveDataErrorHandler get their calls there.
     */
    private fun saveData() {
        if (binding.etScanText.text.toString().trim() == "") {
            Toast.makeText(
                this, getString(R.string.message_please_scan_text_first),
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        AppDatabaseHelperImpli(this)
            .insertData(DataEntity("", binding.etScanText.text.toString()))
            .subscribeOn(SchedulerProviderImpl().io())
            .observeOn(SchedulerProviderImpl().ui())
            .subscribe({ dataSaveSuccessfully() }, SaveDataErrorHandler(this))
    }

    fun fail(throwable: Throwable) {
        Toast.makeText(this, "fail", Toast.LENGTH_SHORT).show()
    }

    private fun dataSaveSuccessfully() {
        Toast.makeText(this, getString(R.string.save_successfully), Toast.LENGTH_SHORT).show()
    }

    /**
     * Free users whose stored reward points fall inside COUNT_MIN_RANGE to COUNT_MAX_RANGE, with
     * both ends included, see their balance and an offer. For example, with a range of 0 to 5, a
     * balance of 5 shows the dialog and 6 does not. The positive button calls
     * AdsUtils.showRewardVedio.
     */
    private fun checkRemainRewardPointToShowDialogToEarnMore() {
        var rewardPoint = 0
        //checking whether the user has purchased
        val isPurChesed = MySharPrefrance.getStoreValus(
            10000001,
            Constents.IS_PURCHESED,
            this
        ) as Boolean
        if (!isPurChesed) {
            //if user is not subscribe
            rewardPoint = MySharPrefrance.getStoreValus(
                10000002,
                Constents.REWARD,
                this
            ) as Int
            if (rewardPoint >= Constents.COUNT_MIN_RANGE && rewardPoint <= Constents.COUNT_MAX_RANGE) {
                val msg = getString(R.string.rewar_point) + rewardPoint

                MyDialog.Builder()
                    .setTitle(msg)
                    .setDescription(getString(R.string.ear_rewar_pont))
                    .setNagativeListener(EarnMoreDialogNegativeListener())
                    .setListener(object : MyDialog.DialogOnClickListener {
                        override fun onClick() {
                            AdsUtils.showRewardVedio(this@SpeakActivity)
                        }
                    })
                    .build()
                    .show(this)
            }
        }
    }

    /**
     * The MainActivityView getters below return null, 0 or an empty string, and its UI callbacks
     * down to clearUI have empty bodies.
     */
    override fun getSelectedLanguageText(): String? {
        return null
    }

    override fun getSelectedStyleText(): String? {
        return null
    }

    override fun getSelectedLanguage(): Int {
        return 0
    }

    override fun setSpinnerLanguage(convetredLanguacleList: Array<String>, languages: Array<String>) {
    }

    override fun setSpinnerStyle(styles: Array<String>) {

    }

    override fun setAdapterLanguage(
        convetredLanguacleList: Array<String>,
        languages: Array<String>
    ) {
    }

    override fun setAdapterStyle(styles: Array<String>) {

    }

    override fun setTextViewGender(gender: String) {

    }

    override fun setTextViewSampleRate(sampleRate: String) {

    }

    override fun getVoiceGender(): String {
        return ""
    }

    override fun getVoiceType(): Int {
        return 0
    }

    override fun getProgressPitch(): Int {
        return 0
    }

    override fun getProgressSpeakRate(): Int {
        return 0
    }

    override fun startDialog() {

    }

    override fun stopDilog() {

    }

    override fun makeToast(text: String, longShow: Boolean) {

    }

    override fun clearUI() {

    }

    /**
     * Right after onCreate isPause is false, so this toggle takes the resume branch. On return
     * from the share sheet the toggle is skipped.
     */
    override fun onResume() {
        super.onResume()
        if(isShareButtonPress){
            isShareButtonPress = false
            return
        }else{
            managePlayPause()
        }
        Utils.setFontSize(binding.etScanText, this)
    }

    override fun onStop() {
        super.onStop()
        // Stops both the local player and the presenter's speech, whatever isTextSame says.
        stopAudio()
        mPresenter?.stopSpeak()
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the toggle in onResume, so leaving and returning flips the playback state
        // twice.
        if(!isShareButtonPress){
            managePlayPause()
        }
    }

    /**
     * Offline users get the error dialog. Otherwise a playing MediaPlayer blocks a restart and
     * current playback is stopped. A stored language code and voice name are also required;
     * without them the user is pointed to SettingActivity.
     */
    private fun playFuniton() {
        if(!Utils.isInetnertEnable(this)){
            MyDialog.Builder()
                .setTitle(getString(R.string.error))
                .setDescription(getString(R.string.please_enable_internet)).build()
                .show(this)
        }else {
            if (mMediaPlayer != null && mMediaPlayer!!.isPlaying) return
            if (!Utils.isInetnertEnable(this) && !isTextSame) return
            stopFuniton()
            val languageCode =
                MySharPrefrance.getStoreValus(
                    MySharPrefrance.TYPE_STRING,
                    Constents.LANGUAGECODE,
                    this
                ) as String
            val name =
                MySharPrefrance.getStoreValus(
                    MySharPrefrance.TYPE_STRING,
                    Constents.VOICE_NAME,
                    this
                ) as String
            if (languageCode.trim() == "" || name.trim() == "") {
                MyDialog.Builder()
                    .setTitle("")
                    .setDescription(getString(R.string.message_please_select_the_lanuage_first))
                    .setListener(object : MyDialog.DialogOnClickListener {
                        override fun onClick() {
                            startActivity(Intent(this@SpeakActivity, SettingActivity::class.java))
                        }
                    })
                    .build()
                    .show(this)
                return
            }
            var text = binding.etScanText.text.toString()
            if (text.trim() == "") return
            val isPurChesed = MySharPrefrance.getStoreValus(
                10000001,
                Constents.IS_PURCHESED,
                this
            ) as Boolean
            // Free users are capped. Text of MAX_WORD or more characters keeps only its first
            // MAX_WORD - 1. For example, a limit of 100 turns a 150-character text into 99
            // characters, and a 100-character text too.
            if (!isPurChesed) {
                if (text.length >= Constents.MAX_WORD) {
                    text = binding.etScanText.text.toString().substring(0, Constents.MAX_WORD - 1)
                }
            }
            // Only a changed text is stored in localText. An unchanged one sets isTextSame, so the
            // cached audio is replayed without a new synthesis request.
            if (text.trim() != localText.trim()) {
                localText = text
                isTextSame = false
            } else {
                isTextSame = true
            }
            if (isSettingChnage) {
                // The presenter speaks this time, so pause and stop must go to it.
                isTextSame = false
                binding.rtLayout.visibility = View.VISIBLE
                binding.progressBar.visibility = View.VISIBLE
                mPresenter!!.startSpeak(text, false)
                isSettingChnage = false
            } else {
                if (text != "") {
                    if (isTextSame) {
                        // Replays the Base64 audio held in GCPTTS.AUDIORESPONSE, without showing
                        // the overlay.
                        playAudio(GCPTTS.AUDIORESPONSE)
                    } else {
                        binding.rtLayout.visibility = View.VISIBLE
                        binding.progressBar.visibility = View.VISIBLE
                        // The overlay stays visible until the presenter calls stopLoader.
                        mPresenter!!.startSpeak(text, false)
                    }
                } else {
                    Toast.makeText(
                        this,
                        getString(R.string.message_please_scan_text_first),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    /**
     * Wraps the Base64 audio in a data URI, so MediaPlayer reads it without a file; prepare blocks
     * the calling thread until the player is ready. Any earlier player is stopped and released
     * first. An IOException leaves the new player unstarted.
     */
    private fun playAudio(base64EncodedString: String) {
        try {
            stopAudio()
            val url = "data:audio/mp3;base64,$base64EncodedString"
            mMediaPlayer?.release()
            mMediaPlayer = MediaPlayer()
            mMediaPlayer!!.setDataSource(url)
            mMediaPlayer!!.prepare()
            mMediaPlayer!!.start()
        } catch (e: IOException) {

        }
    }

    fun stopAudio() {
        // Acts only on a playing player. reset returns it to the idle state, and the saved pause
        // position is cleared.
        if (mMediaPlayer != null && mMediaPlayer!!.isPlaying) {
            mMediaPlayer!!.stop()
            mMediaPlayer!!.reset()
            mPausePosition = -1
        }
    }

    fun resumeAudio() {
        // Resumes only after pauseAudio has saved a position that no stop has cleared since.
        if (mMediaPlayer != null && !mMediaPlayer!!.isPlaying && mPausePosition != -1) {
            mMediaPlayer!!.seekTo(mPausePosition)
            mMediaPlayer!!.start()
        }
    }

    fun pauseAudio() {
        if (mMediaPlayer != null && mMediaPlayer!!.isPlaying) {
            mMediaPlayer!!.pause()
            mPausePosition = mMediaPlayer!!.currentPosition
        }
    }

    /**
     * Releases the player and drops the reference. playAudio creates a new one when it is next
     * needed.
     */
    fun exit() {
        stopAudio()
        mMediaPlayer?.release()
        mMediaPlayer = null
    }

    /**
     * Lets callers force the next Play to synthesize again through the presenter.
     */
    fun isSetting(isSettingchange: Boolean) {
        isSettingChnage = isSettingchange
    }

    fun stopFuniton() {
        // Stop goes to the same source that isTextSame picks for pause and resume.
        if(isTextSame) stopAudio()
        else mPresenter!!.stopSpeak()
    }
}
