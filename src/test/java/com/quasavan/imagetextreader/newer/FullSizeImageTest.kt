/*
 * Robolectric test that FullSizeImageActivity shows the "image" path and "text" extras it is
 * given. A 40×30 PNG is written to filesDir and its path is passed in. The text is checked at
 * once, but the image is awaited with waitUntil because the drawable may be set later.
 */
package com.quasavan.imagetextreader.newer

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.widget.ImageView
import android.widget.TextView
import com.quasavan.imagetextreader.R
import com.quasavan.imagetextreader.history.FullSizeImageActivity
import com.quasavan.imagetextreader.speech.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** FullSizeImageActivity started as the system starts it (explicit intent with its extras). */
@RunWith(RobolectricTestRunner::class)
class FullSizeImageTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun showsTheImageAndTextExtras() {
        val image = File(context.filesDir, "page.png")
        // Bitmap.compress ignores the quality argument for PNG, since PNG is lossless.
        image.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val intent = Intent(context, FullSizeImageActivity::class.java)
            .putExtra("image", image.absolutePath)
            .putExtra("text", "saved words")
        val activity = Robolectric.buildActivity(FullSizeImageActivity::class.java, intent).setup().get()
        // The text extra must appear unchanged in full_size_text.
        assertEquals("saved words", activity.findViewById<TextView>(R.id.full_size_text).text.toString())
        val imageView = activity.findViewById<ImageView>(R.id.full_size_image)
        // The test only passes once the ImageView has been given a drawable.
        waitUntil { imageView.drawable != null }
    }
}
