/*
 * Shows a full-screen image decoded from the byte array kept by the App instance, with a close
 * icon that finishes the activity.
 */
package com.quasavan.imagetextreader.image

import android.graphics.BitmapFactory
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.quasavan.imagetextreader.App
import com.quasavan.imagetextreader.R

class ImageActivity : AppCompatActivity() {



    private lateinit var ivClose:ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image)
        init()
        listener()
    }

    private fun init(){
        val imageView:ImageView=findViewById(R.id.imageView)
        // The bytes come from App.getHistoryByteArry(), which is read once for the data and again
        // for its length, so the whole array is decoded.
        val bitmap= BitmapFactory.decodeByteArray((application as App).getHistoryByteArry(), 0, (application as App).getHistoryByteArry().size)
        imageView.setImageBitmap(bitmap);

        ivClose=findViewById(R.id.ivClose)
    }
    private fun listener(){
        ivClose.setOnClickListener{
            finish()
        }
    }


}
