/*
 * Creates and saves the audio file, then switches to the main thread to share it once saving
 * returns.
 */
package com.quasavan.imagetextreader.speakerscreen

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun SpeakActivity.convertMp3Above9(fileName: String) {
    createAndSaveMp3AudioFileAbove9(fileName)
    withContext(Dispatchers.Main) {
        shareAudioFileAbove9(fileName)
    }
}
