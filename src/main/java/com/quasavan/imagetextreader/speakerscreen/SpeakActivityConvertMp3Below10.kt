/*
 * Creates and saves the audio file, then switches to the main thread to share it once saving
 * returns.
 */
package com.quasavan.imagetextreader.speakerscreen

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun SpeakActivity.convertMp3Below10(fileName: String) {
    createAndSaveMp3AudioFilebelow10(fileName)
    withContext(Dispatchers.Main) {
        shareAudioFileBelow10(fileName)
    }
}
