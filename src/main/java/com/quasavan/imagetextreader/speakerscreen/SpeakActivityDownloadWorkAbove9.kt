/*
 * Downloads and saves the audio file, then, on the main thread, hides the layout and progress bar
 * and shows a long toast naming the save folder.
 */
package com.quasavan.imagetextreader.speakerscreen

import android.os.Environment
import android.view.View
import android.widget.Toast
import com.quasavan.imagetextreader.Constents
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun SpeakActivity.downloadWorkAbove9() {
    downloadAndSaveMp3AudioFileAbove9()
    withContext(Dispatchers.Main) {
        binding.rtLayout.visibility = View.GONE
        binding.progressBar.visibility = View.GONE
        // The toast text is the public Downloads directory joined with the app's download folder
        // name.
        Toast.makeText(
            this@downloadWorkAbove9,
            "${
            Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS
            ).absoluteFile
        }/${Constents.DOWNLOAD_DIRECTORY_NAME}",
            Toast.LENGTH_LONG
        ).show()
    }
}
