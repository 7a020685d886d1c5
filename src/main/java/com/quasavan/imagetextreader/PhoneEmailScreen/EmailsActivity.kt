/*
 * Shows the links and email addresses found in the text held by App, and each row offers copy,
 * share and WhatsApp actions. onCreate inflates the binding. initView then reads the scanned text,
 * collects matches through StringUtils, hands them to an EmailWebAdapter and starts the banner
 * load, and listener wires both navigation buttons to finish. When the text is null, blank or has
 * no matches, an error dialog whose button closes the activity appears over the list. No banner is
 * built when the stored purchase flag is true.
 */
package com.quasavan.imagetextreader.PhoneEmailScreen

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.quasavan.imagetextreader.App
import com.quasavan.imagetextreader.Constents
import com.quasavan.imagetextreader.R
import com.quasavan.imagetextreader.adapter.EmailWebAdapter
import com.quasavan.imagetextreader.databinding.ActivityEmailsBinding
import com.quasavan.imagetextreader.pojo.EmailWeb
import com.quasavan.imagetextreader.prefrence.MySharPrefrance
import com.quasavan.imagetextreader.utils.StringUtils
import com.quasavan.imagetextreader.utils.Utils
import com.telterel.ui.common.MyDialog
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError

class EmailsActivity : AppCompatActivity() {
    /**
     * Assigned in onCreate before initView or listener run; the property is lateinit, so any
     * earlier read throws.
     */
    private lateinit var binding: ActivityEmailsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEmailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
        // initView must come after the binding assignment, because it reads
        // binding.recyclerViewPhone.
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
        var EmailList = ArrayList<EmailWeb>()
        val scannedText: String? = (application as App).getScnnedText()
        // Whitespace-only text trims to empty and is treated the same as null.
        if (scannedText == null || scannedText.trim().toString().equals("")) {
            callDialog()
        } else {
            // Links are added before emails, so all links come first in the list given to the
            // adapter.
            EmailList.addAll(StringUtils.pullLinks(scannedText))
            EmailList.addAll(StringUtils.findEmails(scannedText))
            // The adapter is still built below when the dialog opens, so the screen behind the
            // dialog holds an empty list.
            if (EmailList.size==0){
                callDialog()
            }
        }
        val emailWebAdapter = EmailWebAdapter(EmailList, object : EmailWebAdapter.EmailWebListener {
            override fun copy(position: Int, emailWeb: EmailWeb) {
                // Each callback uses only emailWeb.string and ignores position.
                Utils.copyText(this@EmailsActivity, emailWeb.string)
            }

            override fun share(position: Int, emailWeb: EmailWeb) {
                Utils.shareText(emailWeb.string, this@EmailsActivity)
            }

            override fun doWhatsApp(position: Int, emailWeb: EmailWeb) {
                Utils.shareTextOnWhatsApp(this@EmailsActivity, emailWeb.string)
            }

        })
        binding.recyclerViewPhone.adapter = emailWebAdapter
        binding.recyclerViewPhone.layoutManager = LinearLayoutManager(this)
        initializeAdds()

    }

    private fun callDialog() {
        MyDialog.Builder().setTitle(getString(R.string.error)).setListener(object :
            MyDialog.DialogOnClickListener {
            override fun onClick() {
                finish()
            }
        }).setDescription(getString(R.string.no_email_or_link_found)).build().show(
            this
        )
    }

    private fun initializeAdds() {
        // Returns early when the stored purchase flag is true; the `as Boolean` cast throws if the
        // stored value comes back null or as another type.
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
        val adContainer = findViewById<View>(R.id.bannerLayoutPhone) as LinearLayout
        adView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                super.onAdLoaded()
                // The banner joins the container only once it has loaded, and clearing the
                // container first leaves just this AdView in it.
                adContainer.removeAllViews()
                adContainer.addView(adView)
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                super.onAdFailedToLoad(loadAdError)
            }
        }
    }
}
