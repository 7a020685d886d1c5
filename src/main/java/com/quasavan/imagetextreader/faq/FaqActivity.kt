/*
 * Shows a help screen with two fixed question-and-answer pairs, built from string resources and
 * listed vertically through FaqAdapter. onCreate inflates the binding first, because init,
 * initializeAdds and listener all use it. init fills the list, initializeAdds adds a banner ad
 * unless a stored purchase flag is set, and listener makes both header buttons close the screen.
 */
package com.quasavan.imagetextreader.faq

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.quasavan.imagetextreader.Constents
import com.quasavan.imagetextreader.R
import com.quasavan.imagetextreader.adapter.FaqAdapter
import com.quasavan.imagetextreader.databinding.ActivityFaqBinding
import com.quasavan.imagetextreader.db.DataEntity
import com.quasavan.imagetextreader.pojo.FaqModel
import com.quasavan.imagetextreader.prefrence.MySharPrefrance
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError

class FaqActivity : AppCompatActivity() {
    private lateinit var binding: ActivityFaqBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFaqBinding.inflate(layoutInflater)
        val view: View = binding.getRoot()
        setContentView(view)
        init()
        initializeAdds()
        listener()
    }

    fun init() {
        val faqList: MutableList<FaqModel> = ArrayList()
        // Each entry pairs a question with its answer; the first answer joins three strings with
        // line breaks so they read as three separate steps.
        var faqModel = FaqModel(
            getString(R.string.question_duplicate_audio_file_sharing_every_time),
            (getString(R.string.go_to_download_folder) + "\n"
                    + getString(R.string.delete_the_output_folder_directory) + "\n"
                    + getString(R.string.restart_the_app_retry_the_process))
        )
        faqList.add(faqModel)
        faqModel = FaqModel(
            getString(R.string.question_can_we_share_full_audio),
            getString(R.string.yes_but_you_have_to_use_premium_version_of_app)
        )
        faqList.add(faqModel)


        // Item clicks on the FAQ list are received but do nothing.
        val faqAdapter = FaqAdapter(faqList, object : FaqAdapter.FaqAdapterListener {
            override fun itemClick(position: Int, dataEntity: DataEntity?) {

            }
        })
        // The binding exposes recyclerView as nullable, so these safe calls leave the screen
        // without a list, rather than crashing, if that view is absent.
        binding.recyclerView?.adapter = faqAdapter
        binding.recyclerView?.layoutManager = LinearLayoutManager(this)
    }

    private fun listener() {
        binding.btnHomeH.setOnClickListener {
            finish()
        }

        binding.ivBackH.setOnClickListener {
            finish()
        }
    }



    override fun finish() {
        super.finish()

    }


    /**
     * Shows a banner only when the stored purchase value, cast to Boolean, is false. The ad starts
     * loading at once but is placed in bannerLayoutHi only in onAdLoaded, where removeAllViews
     * keeps at most one banner in the layout; if loading fails, the layout stays empty.
     */
    private fun initializeAdds() {

        val is_PURCHESED: String = Constents.IS_PURCHESED
        val flag: Boolean = MySharPrefrance.getStoreValus(
            10000001,
            is_PURCHESED,
            this@FaqActivity
        ) as Boolean
        if (flag) {
            return
        } else {
            val bannerAdRequest: AdRequest = AdRequest.Builder().build()
            val mAdActiView = AdView(this@FaqActivity)
            mAdActiView.adSize = AdSize.BANNER
            mAdActiView.adUnitId = resources.getString(R.string.banner_ad_id)
            mAdActiView.loadAd(bannerAdRequest)


            // The cast requires the layout to contain bannerLayoutHi as a LinearLayout.
            val bannerLayout = findViewById<View>(R.id.bannerLayoutHi) as LinearLayout
            mAdActiView.setAdListener(object : AdListener() {
                override fun onAdLoaded() {
                    super.onAdLoaded()
                    if (bannerLayout != null && mAdActiView != null) {
                        bannerLayout.removeAllViews()
                        bannerLayout.addView(mAdActiView)
                    }
                }

                override fun onAdFailedToLoad(p0: LoadAdError) {
                    super.onAdFailedToLoad(p0)

                }

            })
        }
    }

}
