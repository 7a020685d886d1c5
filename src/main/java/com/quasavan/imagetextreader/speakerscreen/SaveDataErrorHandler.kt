package com.quasavan.imagetextreader.speakerscreen

/**
 * Works as a (Throwable) -> Unit callback and passes every error to activity.fail.
 */
internal class SaveDataErrorHandler(private val activity: SpeakActivity) : (Throwable) -> Unit {
    override fun invoke(p0: Throwable) {
        activity.fail(p0)
    }
}
