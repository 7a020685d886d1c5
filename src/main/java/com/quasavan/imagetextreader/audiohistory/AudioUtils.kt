package com.quasavan.imagetextreader.audiohistory

import android.app.Activity
import android.content.pm.PackageManager
import android.media.MediaPlayer
import android.util.Log
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.quasavan.imagetextreader.R

/** Plays the saved audio files of the audio history. */
object AudioUtils {
    private const val REQUEST_STORAGE = 10040

    /** The player of the file being played; null before the first one. */
    var mediaPlayer: MediaPlayer? = null

    /** Asks for those of the permissions that are not granted yet. */
    fun requestStoragePermissions(activity: Activity, permissions: Array<String>) {
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isNotEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toTypedArray(), REQUEST_STORAGE)
        }
    }

    /**
     * Plays the file at path (any playback before it stops) and shows its name with a button that
     * stops it. from names the screen asking, for the log.
     */
    fun show(activity: Activity, name: String, path: String, from: String) {
        mediaPlayer?.release()
        val player = MediaPlayer()
        mediaPlayer = player
        try {
            player.setDataSource(path)
            player.prepare()
            player.start()
        } catch (e: Exception) {
            Log.e(from, "cannot play $path", e)
            player.release()
            mediaPlayer = null
            return
        }
        AlertDialog.Builder(activity)
            .setTitle(name)
            .setPositiveButton(R.string.audio_history_stop) { dialog, _ ->
                player.stop()
                dialog.dismiss()
            }
            .show()
    }
}
