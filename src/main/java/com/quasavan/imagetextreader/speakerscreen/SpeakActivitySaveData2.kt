package com.quasavan.imagetextreader.speakerscreen

/**
 * Works as a (Throwable) -> Unit callback and passes every error to receiver.fail.
 */
internal class SpeakActivitySaveData2(private val receiver: SpeakActivity) : (Throwable) -> Unit {
    override fun invoke(p0: Throwable) {
        receiver.fail(p0)
    }
}
