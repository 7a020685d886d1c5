/*
 * Downloads and saves the named audio file, then, on the main thread, hides the layout and
 * progress bar and shows a short toast naming the save folder.
 */
package com.quasavan.imagetextreader.speakerscreen

import android.os.Environment
import android.view.View
import android.widget.Toast
import com.quasavan.imagetextreader.Constents
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun SpeakActivity.downloadWorkBelow10(fileName: String) {
    downloadAndSaveMp3AudioFileBelow10(fileName)
    withContext(Dispatchers.Main){
        // This File object only supplies a path string for the toast; nothing here creates or
        // checks the directory.
        val pathFile =
            File(
                "${
                Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS
                )
            }/${Constents.DOWNLOAD_DIRECTORY_NAME}"
            )
        binding.rtLayout.visibility = View.GONE
        binding.progressBar.visibility = View.GONE
        Toast.makeText(
            this@downloadWorkBelow10,
            pathFile.absolutePath,
            Toast.LENGTH_SHORT
        ).show()
    }
}
