/*
 * Lists every run of digits in the text held by App and lets the user share, text, dial or open
 * WhatsApp for any of them. It reuses the ActivityEmailsBinding layout, so it has the same view
 * ids as EmailsActivity. onCreate inflates the binding. initView extracts the numbers with a
 * regex, binds them to a PhoneAdapter and starts the banner load, and listener makes both
 * navigation buttons call finish. Null, blank or digit-free text shows an error dialog whose
 * button closes the activity.
 */
package com.quasavan.imagetextreader.PhoneEmailScreen

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.quasavan.imagetextreader.App
import com.quasavan.imagetextreader.Constents
import com.quasavan.imagetextreader.R
import com.quasavan.imagetextreader.adapter.PhoneAdapter
import com.quasavan.imagetextreader.databinding.ActivityEmailsBinding
import com.quasavan.imagetextreader.prefrence.MySharPrefrance
import com.telterel.ui.common.MyDialog
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import java.util.regex.Matcher
import java.util.regex.Pattern

class PhoneActivity : AppCompatActivity() {
    private lateinit var binding: ActivityEmailsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEmailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
        listener()
    }

    private fun listener() {
        binding.btnHomePhone.setOnClickListener {
            finish()
        }
        binding.ivBackPhone.setOnClickListener {
            finish()
        }

    }

    private fun initView() {
        var listNum = ArrayList<String>()
        val scannedText: String? = (application as App).getScnnedText()
        // Whitespace-only text trims to empty and is handled like null, so the regex is skipped.
        if (scannedText == null || scannedText.trim().toString().equals("")) {
            callDialog()
        } else {
            // Java's \d matches only ASCII 0-9 by default, so any other character ends a run:
            // "Room 12, ext 345" yields "12" and "345".
            val pattern: Pattern = Pattern.compile("\\d+")
            val matcher: Matcher = pattern.matcher(scannedText)
            // collect every run of digits in the scanned text
            while (matcher.find()) {
                listNum.add(matcher.group())
            }
            // Text with no digits leaves the list empty and triggers the dialog, and the adapter
            // below is still created with that empty list.
            if (listNum.size == 0) {
                callDialog()
            }
        }
        val phoneAdapter = PhoneAdapter(listNum,
            object : PhoneAdapter.PhoneListener {
                override fun sharePhone(position: Int, phone: String) {
                    // Sends the number as plain text through a chooser, so the user picks the
                    // receiving app.
                    val sharingIntent = Intent(Intent.ACTION_SEND)
                    sharingIntent.type = "text/plain"
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, phone)
                    startActivity(Intent.createChooser(sharingIntent, "share using"))
                }

                override fun openWhatsApp(position: Int, phone: String) {
                    // Entries of listNum hold only ASCII digits, so putting one straight into the
                    // query string needs no escaping.
                    val url = "https://api.whatsapp.com/send?phone=$phone"
                    val i = Intent(Intent.ACTION_VIEW)
                    i.data = Uri.parse(url)
                    startActivity(i)
                }

                override fun sendSMS(position: Int, phone: String) {
                    val smsIntent = Intent(Intent.ACTION_SENDTO)
                    // Pairing ACTION_SENDTO with an smsto: URI targets messaging apps; Uri.encode
                    // leaves digit-only entries unchanged.
                    smsIntent.data = Uri.parse("smsto:" + Uri.encode(phone))
                    startActivity(smsIntent)
                }

                override fun phoneDial(position: Int, phone: String) {
                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call.
                    val callIntent = Intent(Intent.ACTION_DIAL)
                    callIntent.data = Uri.parse("tel:$phone")
                    startActivity(callIntent)
                }
            })
        binding.recyclerViewPhone.adapter = phoneAdapter
        binding.recyclerViewPhone.layoutManager = LinearLayoutManager(this)
        initializeAdds()

    }

    private fun callDialog() {
        MyDialog.Builder().setTitle(getString(R.string.error)).setListener(object :
            MyDialog.DialogOnClickListener {
            override fun onClick() {
                finish()
            }
        }).setDescription(getString(R.string.no_text_found)).build().show(
            this
        )
    }

    private fun initializeAdds() {
        // Skips the banner when the stored purchase flag is true; the `as Boolean` cast throws on
        // a null or non-Boolean value.
        if (MySharPrefrance.getStoreValus(
                10000001, Constents.IS_PURCHESED,
                this
            ) as Boolean
        ) {
            return
        }
        val adRequest: AdRequest = AdRequest.Builder().build()
        val adView = AdView(this)
        adView.setAdSize(AdSize.BANNER)
        adView.adUnitId = resources.getString(R.string.banner_ad_id)
        adView.loadAd(adRequest)
        // The `as LinearLayout` cast throws if bannerLayoutPhone is missing or is another view
        // type.
        val adContainer = findViewById<View>(R.id.bannerLayoutPhone) as LinearLayout
        adView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                super.onAdLoaded()
                // Clearing first keeps a single banner in the container, which gets the AdView
                // only after it loads.
                adContainer.removeAllViews()
                adContainer.addView(adView)
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                super.onAdFailedToLoad(loadAdError)
            }
        }
    }
}
