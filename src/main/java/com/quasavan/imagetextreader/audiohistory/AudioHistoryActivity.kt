/*
 * Lists every file in Downloads/ImageTextReader as an AudioItem in a vertical RecyclerView, or
 * shows the empty layout when nothing is found. On API 29 and below it first requests legacy
 * storage read and write permissions, then scans the folder. Tapping a row hands that row's name
 * and path, plus this activity's simple name, to AudioUtils.show. Playback through the shared
 * AudioUtils.mediaPlayer stops on pause and on back, and back presses may show interstitials based
 * on the stored useCount.
 */
package com.quasavan.imagetextreader.audiohistory

import com.quasavan.imagetextreader.databinding.ActivityAudioHistoryBinding
import android.Manifest
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quasavan.imagetextreader.prefrence.MySharPrefrance
import com.quasavan.imagetextreader.utils.AdsUtils
import java.io.File
import java.util.ArrayList

class AudioHistoryActivity : AppCompatActivity() {
    companion object {
        const val START_VALUE = 0
    }

    /**
     * Holds the same items the adapter displays, so a clicked adapter position indexes straight
     * into it.
     */
    lateinit var list: ArrayList<AudioItem>
    /**
     * Assigned only when at least one file was found, so reading it with an empty folder throws
     * UninitializedPropertyAccessException.
     */
    lateinit var historyAdapter: HistoryAdapter
    lateinit var binding: ActivityAudioHistoryBinding

    // Runs first in onBackPressed. Any playback is stopped first; the interstitial then shows
    // only when useCount is 9 or more, unlike the threshold of 3 later in onBackPressed.
    private fun onBackNavigation() {
        AudioUtils.mediaPlayer?.stop()

        val useCount = MySharPrefrance.getStoreValus(MySharPrefrance.TYPE_INTEGER, "useCount", this) as Int
        if (useCount >= 9) {
            AdsUtils.showInterstitialAds(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.binding = ActivityAudioHistoryBinding.inflate(this.layoutInflater)
        setContentView(binding.getRoot())


       val sdkApi = Build.VERSION.SDK_INT
        // VERSION_CODES.Q is API 29; newer versions skip the request entirely.
        if (sdkApi <= Build.VERSION_CODES.Q) {
            AudioUtils.requestStoragePermissions(
                this, arrayOf<String>(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            )
        }

        // Collect every file saved in Downloads/ImageTextReader
        val directoryPath: String =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                .toString() + "/ImageTextReader"
        val directory: File = File(directoryPath)
        val audioFiles = ArrayList<AudioItem>()
        if (directory.exists() && directory.isDirectory) {
            // listFiles returns null on an I/O failure, which leaves the list empty and shows the
            // empty layout. Nothing is filtered, so subdirectories and non-audio files become
            // items too.
            val files: Array<File>? = directory.listFiles()
            if (files != null) {
                for (file in files) {
                    val fileName = file.name
                    val filePath = file.absolutePath
                    val audioItem = AudioItem()
                    audioItem.name = fileName
                    audioItem.path = filePath
                    audioFiles.add(audioItem)
                }
            }
        }

        list = audioFiles
        if (audioFiles.size == 0) {
            binding.emptyLayout.setVisibility(View.VISIBLE)
        } else {
            binding.emptyLayout.setVisibility(View.GONE)

            // For position 2, the third file's name and path are passed along with the caller name
            // "AudioHistoryActivity".
            historyAdapter = HistoryAdapter(list, ItemCallback { position: Int ->
                AudioUtils.show(
                    this,
                    list[position].name,
                    list[position].path,
                    this::class.java.getSimpleName()
                )
            })
            binding.recyclerView.setAdapter(historyAdapter)
            binding.recyclerView.setLayoutManager(
                LinearLayoutManager(
                    this,
                    RecyclerView.VERTICAL,
                    false
                )
            )
        }
        binding.button1.setOnClickListener(HistoryClickListener(this, 0))

        binding.button2.setOnClickListener(HistoryClickListener(this, 1))

        binding.titleView.setOnClickListener(HistoryClickListener(this, 2))
    }


    override fun onBackPressed() {
        // With a useCount of 9 or more, both this check and the one below pass, so
        // showInterstitialAds is called twice in a single back press.
        onBackNavigation()
        // Back navigation runs next; the interstitial follows when useCount is 3 or more.
        super.onBackPressed()

        val useCount = MySharPrefrance.getStoreValus(MySharPrefrance.TYPE_INTEGER, "useCount", this) as Int
        if (useCount >= 3) {
            AdsUtils.showInterstitialAds(this)
        }
    }



    override fun onPause() {
        super.onPause()
        // The player is nullable, so nothing happens if no clip was ever played.
        AudioUtils.mediaPlayer?.stop()
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, not once per creation, so ads are re-initialized after each return
        // to this screen.
        AdsUtils.initializeAdds(this)
    }

}
