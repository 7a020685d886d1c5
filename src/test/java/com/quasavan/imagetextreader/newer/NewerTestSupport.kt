package com.quasavan.imagetextreader.newer

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until cond holds; IO work runs meanwhile. */
fun waitUntil(cond: () -> Boolean) {
    val deadline = System.nanoTime() + 20_000_000_000L
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (cond()) return
        check(System.nanoTime() < deadline) { "timed out" }
        Thread.sleep(10)
    }
}
