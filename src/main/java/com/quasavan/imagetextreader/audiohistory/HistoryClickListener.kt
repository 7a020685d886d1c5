package com.quasavan.imagetextreader.audiohistory

import android.content.Intent
import android.view.View
import com.quasavan.imagetextreader.speakerscreen.SpeakActivity

/**
 * The audio history's buttons, told apart by index: 0 the back arrow and 2 the title beside it go
 * back; 1, the empty list's button, opens the speak screen, where audio files are made.
 */
class HistoryClickListener(
    private val activity: AudioHistoryActivity,
    private val index: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (index) {
            0, 2 -> activity.onBackPressed()
            1 -> {
                activity.startActivity(Intent(activity, SpeakActivity::class.java))
                activity.finish()
            }
        }
    }
}
