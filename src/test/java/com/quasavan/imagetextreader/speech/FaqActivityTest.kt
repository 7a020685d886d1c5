/*
 * Opens FaqActivity and reads each RecyclerView row's question and answer as a pair, expecting
 * exactly two entries in this order. The list is measured and laid out at 1080 by 1920, so its
 * rows exist as child views. The first answer is three string resources joined by newlines, so any
 * change to that order or separator fails the test.
 */
package com.quasavan.imagetextreader.speech

import android.view.View
import android.widget.TextView
import com.quasavan.imagetextreader.R
import com.quasavan.imagetextreader.faq.FaqActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FaqActivityTest {
    @Test
    fun listsTheTwoQuestionsWithTheirAnswers() {
        val activity = Robolectric.buildActivity(FaqActivity::class.java).setup().get()
        val list = activity.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        // Each row maps to a question-to-answer pair, so one assertEquals checks both the order
        // and the content.
        val rows = (0 until list.childCount).map {
            val row = list.getChildAt(it)
            row.findViewById<TextView>(R.id.tvQuestion).text.toString() to row.findViewById<TextView>(R.id.tvAnswer).text.toString()
        }
        assertEquals(listOf(
            activity.getString(R.string.question_duplicate_audio_file_sharing_every_time) to
                activity.getString(R.string.go_to_download_folder) + "\n" +
                activity.getString(R.string.delete_the_output_folder_directory) + "\n" +
                activity.getString(R.string.restart_the_app_retry_the_process),
            activity.getString(R.string.question_can_we_share_full_audio) to
                activity.getString(R.string.yes_but_you_have_to_use_premium_version_of_app)
        ), rows)
    }
}
