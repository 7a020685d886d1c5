/*
 * Shows the subscription screen. It connects to the billing service, checks which subscriptions
 * the user already owns, lets the user pick a period in a dialog, fetches product details for that
 * pick, and launches either a first purchase or a replacement of the current plan. The history
 * lookup fills isSubscired, mDelaroySku and the original purchase token, which later decide the
 * dialog's options and the kind of flow. A row tap must start a details query, and that query must
 * answer before Continue, or Continue does nothing. Finished purchases set a stored purchased
 * flag, which also hides the banner ad and shows the cancel link.
 */
package com.quasavan.imagetextreader.inapp

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingFlowParams.SubscriptionUpdateParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.quasavan.imagetextreader.Constents
import com.quasavan.imagetextreader.MainActivity
import com.quasavan.imagetextreader.R
import com.quasavan.imagetextreader.databinding.SubscribeLayoutBinding
import com.quasavan.imagetextreader.prefrence.MySharPrefrance
import com.quasavan.imagetextreader.utils.AdsUtils
import com.telterel.ui.common.MyDialog
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError

/**
 * One instance serves as both the billing purchase listener and the dialog click listener, so
 * billing results and dialog taps land on the same fields.
 */
class NewInApp : AppCompatActivity(), PurchasesUpdatedListener,
    DialogInterface.OnClickListener {

    lateinit var binding: SubscribeLayoutBinding
    /**
     * Becomes true when the history lookup returns any subscription or when a new purchase reaches
     * the acknowledge step; it switches the dialog from first purchase to plan change.
     */
    internal var isSubscired = false
    internal var mAutoRenewEnabled = false

    /**
     * Product details returned for the current selection; null until a details query answers, and
     * Continue returns while it is null.
     */
    private var skuDetailsMy: SkuDetails? = null
    private lateinit var billingClient: BillingClient
    /**
     * Token of the first owned subscription from the history lookup; it is passed as the old token
     * when replacing a plan.
     */
    private var purchaseTokenOfOriginalSubscription = ""
    /**
     * First product id of the first owned subscription; it decides which period is left out of the
     * plan-change list.
     */
    internal var mDelaroySku = ""
    /**
     * These four map dialog rows 0 to 3 to product ids and are rebuilt each time the dialog opens.
     */
    internal var mFirstChoiceSku = ""
    internal var mSecondChoiceSku = ""
    internal var mThirdChoiceSku = ""
    internal var mFourthChoiceSku = ""
    internal var mSelectedSubscriptionPeriod = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SubscribeLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The billing library requires pending purchases to be enabled before build.
        billingClient =
            BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build()
        // Connecting is asynchronous, and the history query runs only after a successful setup. A
        // disconnect is not handled here, so onClick checks isReady before each query.
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingServiceDisconnected() {}
            override fun onBillingSetupFinished(responseCode: BillingResult) {
                if (responseCode.responseCode == BillingClient.BillingResponseCode.OK) {
                    getHistory()
                }
            }
        })

        binding.ivBackSub.setOnClickListener {
            finish()
        }
        initializeAdds()

        // The cancel link is visible only when the stored purchased flag is true.
        if (!(MySharPrefrance.getStoreValus(
                10000001,
                Constents.IS_PURCHESED,
                this
            ) as Boolean)
        ) {
            binding.tvCancelSubs.visibility = View.GONE
        } else {
            binding.tvCancelSubs.visibility = View.VISIBLE
        }
        // Opens the store's subscription management page in whichever app handles the view intent.
        binding.tvCancelSubs.setOnClickListener {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/account/subscriptions")
                )
            )
        }
    }

    /**
     * Returns at once for purchasers. Otherwise it requests a banner, and the banner is put into
     * the layout only after it loads.
     */
    private fun initializeAdds() {
        if (MySharPrefrance.getStoreValus(
                10000001,
                Constents.IS_PURCHESED,
                this
            ) as Boolean
        ) {
            return
        } else {
            val adRequest = AdRequest.Builder().build()
            val adView = AdView(this)
            adView.setAdSize(AdSize.BANNER)
            adView.adUnitId = resources.getString(R.string.banner_ad_id)
            adView.loadAd(adRequest)
            val layout = findViewById<View>(R.id.bannerLayoutPhone) as LinearLayout
                adView.adListener = (object : AdListener() {
                    override fun onAdLoaded() {
                        super.onAdLoaded()
                        // Clearing the layout first keeps a single banner child if onAdLoaded
                        // fires again.
                        layout?.let {
                            adView?.let { smAdd ->
                                it.removeAllViews()
                                it.addView(smAdd)
                            }
                        }
                    }

                    // A failed load leaves the layout as it was.
                    override fun onAdFailedToLoad(p0: LoadAdError) {
                        super.onAdFailedToLoad(p0)

                    }
                })
        }
    }

    /**
     * Asks for owned subscriptions. Any non-empty result marks the user as subscribed and keeps
     * only the first purchase and its first product id. The dialog is posted to the main executor
     * because this callback need not run on the UI thread.
     */
    private fun getHistory() {
        billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, object : PurchasesResponseListener{
            override fun onQueryPurchasesResponse(
                responseCode: BillingResult,
                purchasesResult: MutableList<Purchase>,
            ) {
                Log.d("billingprocess","purchasesResult.getPurchasesList():"+ purchasesResult.toString())
                if (responseCode.responseCode== BillingClient.BillingResponseCode.OK) {
                    if (purchasesResult.isNotEmpty()) {
                        isSubscired =true
                        // For example, an owned "quarter" plan later makes the plan-change dialog
                        // offer month, sixmonth and year.
                        mDelaroySku =purchasesResult[0].skus[0]
                        purchaseTokenOfOriginalSubscription =purchasesResult[0].purchaseToken
                        ContextCompat.getMainExecutor(this@NewInApp).execute {
                            showDialog()
                        }
                    }
                }
            }

        })
    }

    /**
     * The parameter shadows the field of the same name. The answer comes back asynchronously, and
     * an error or an empty list leaves skuDetailsMy null.
     */
    fun querySkuDetails(mSelectedSubscriptionPeriod: String) {
        // A new choice drops the SKU of an earlier one, so continue buys only what came back for it
        skuDetailsMy = null
        val skuList: MutableList<String> = ArrayList()
        skuList.add(mSelectedSubscriptionPeriod)
        val params = SkuDetailsParams.newBuilder()
        params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS)
        billingClient.querySkuDetailsAsync(
            params.build()
        ) { billingResult, skuDetailsList ->
            if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                return@querySkuDetailsAsync
            }
            if (skuDetailsList.isNullOrEmpty()) {
                return@querySkuDetailsAsync
            }
            // Only one id is requested, so this normally stores one entry; if more come back, the
            // last one wins.
            for (skuDetails in skuDetailsList) {
                updateUI(skuDetails)
            }
        }
    }

    /**
     * Only stores non-null details; no views are changed.
     */
    private fun updateUI(skuDetails: SkuDetails?) {
        skuDetails?.let {
            skuDetailsMy = skuDetails
        }
    }

    /**
     * The billing client calls this after a purchase flow. Non-OK codes such as a user cancel, and
     * a null list, are ignored.
     */
    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: MutableList<Purchase>?,
    ) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (purchase in purchases) {
                handleNonConcumablePurchase(purchase)
            }
        }
    }

    /**
     * Acts only on purchased, unacknowledged items; pending or already acknowledged purchases are
     * skipped. The acknowledge request and the main-thread UI update are started independently, so
     * the UI update does not wait for the acknowledge result.
     */
    private fun handleNonConcumablePurchase(purchase: Purchase) {
        Log.v("TAG_INAPP", "handlePurchase : $purchase")
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged) {
                val acknowledgePurchaseParams = AcknowledgePurchaseParams
                    .newBuilder()
                    .setPurchaseToken(purchase.purchaseToken)
                    .build()
                billingClient.acknowledgePurchase(
                    acknowledgePurchaseParams
                ) { billingResult ->
                    val responseCode = billingResult.responseCode
                    val debugMessage = billingResult.debugMessage
                    Log.v("TAG_INAPP", "response code: $responseCode")
                    Log.v("TAG_INAPP", "debugMessage : $debugMessage")
                    isSubscired = true
                }
                ContextCompat.getMainExecutor(this).execute {
                    isSubscired = true
                    updateUiFromPruchase()
                }
            }
        }
    }

    /**
     * Fills the option labels and the row-to-id fields. New users see four periods. Subscribers
     * see three, with their current period left out.
     */
    fun onSubscribeButtonClicked(arg0: View) {
        val options: Array<String?>
        if (!isSubscired) {
            options = arrayOf(
                getString(R.string.subscription_period_monthly) + " $3",
                getString(R.string.subscription_period_threemonth) + " $13",
                getString(R.string.subscription_period_sixmonth) + " $20",
                getString(R.string.subscription_period_yearly) + " $33")
            mFirstChoiceSku = "month"
            mSecondChoiceSku = "quarter"
            mThirdChoiceSku = "sixmonth"
            mFourthChoiceSku = "year"
        } else {
            options = arrayOfNulls(3)
            if (mDelaroySku == "month") {
                options[0] = getString(R.string.subscription_period_threemonth) + " $13"
                options[1] = getString(R.string.subscription_period_sixmonth) + " $20"
                options[2] = getString(R.string.subscription_period_yearly) + " $33"
                mFirstChoiceSku = "quarter"
                mSecondChoiceSku = "sixmonth"
                mThirdChoiceSku = "year"
            } else if (mDelaroySku == "quarter") {
                options[0] = getString(R.string.subscription_period_monthly) + " $3"
                options[1] = getString(R.string.subscription_period_sixmonth) + " $20"
                options[2] = getString(R.string.subscription_period_yearly) + " $33"
                mFirstChoiceSku = "month"
                mSecondChoiceSku = "sixmonth"
                mThirdChoiceSku = "year"
            } else if (mDelaroySku == "sixmonth") {
                options[0] = getString(R.string.subscription_period_monthly) + " $3"
                options[1] = getString(R.string.subscription_period_threemonth) + " $13"
                options[2] = getString(R.string.subscription_period_yearly) + " $33"
                mFirstChoiceSku = "month"
                mSecondChoiceSku = "quarter"
                mThirdChoiceSku = "year"
            } else {
                options[0] = getString(R.string.subscription_period_monthly) + " $3"
                options[1] = getString(R.string.subscription_period_threemonth) + " $13"
                options[2] = getString(R.string.subscription_period_sixmonth) + " $20"
                mFirstChoiceSku = "month"
                mSecondChoiceSku = "quarter"
                mThirdChoiceSku = "sixmonth"
            }
            // Cleared so a "year" left from an earlier four-option dialog is not kept.
            mFourthChoiceSku = ""
        }
        // The title prompts for a period for new users and for a change for subscribers.
        val titleResId: Int = if (!isSubscired) {
            R.string.subscription_period_prompt
        } else {
            R.string.subscription_update_prompt
        }
        // An out-of-range checked index leaves no option preselected
        AlertDialog.Builder(this)
            .setTitle(titleResId)
            .setSingleChoiceItems(options, 5, this)
            .setPositiveButton(R.string.subscription_prompt_continue, this)
            .setNegativeButton(R.string.subscription_prompt_cancel, this)
            .setCancelable(false)
            .create().show()
    }

    /**
     * Row taps (0 to 3) store the chosen id and start a details query; a single-choice row tap
     * does not close the dialog. Continue launches the flow.
     */
    override fun onClick(dialogInterface: DialogInterface, whichButton: Int) {
        if (whichButton == 0) {
            mSelectedSubscriptionPeriod = mFirstChoiceSku
            if (billingClient.isReady) {
                querySkuDetails(mSelectedSubscriptionPeriod)
            }
        } else if (whichButton == 1) {
            mSelectedSubscriptionPeriod = mSecondChoiceSku
            if (billingClient.isReady) {
                querySkuDetails(mSelectedSubscriptionPeriod)
            }
        } else if (whichButton == 2) {
            mSelectedSubscriptionPeriod = mThirdChoiceSku
            if (billingClient.isReady) {
                querySkuDetails(mSelectedSubscriptionPeriod)
            }
        } else if (whichButton == 3) {
            mSelectedSubscriptionPeriod = mFourthChoiceSku
            if (billingClient.isReady) {
                querySkuDetails(mSelectedSubscriptionPeriod)
            }
        } else if (whichButton == DialogInterface.BUTTON_POSITIVE) {
            // Returns when no row was tapped; the trim drops spaces and control characters.
            if (mSelectedSubscriptionPeriod.trim { it <= ' ' } == "") {
                return
            }
            if (skuDetailsMy == null) {
                return
            }
            // A new user gets a plain purchase. A subscriber gets a replacement that carries the
            // old purchase token.
            if (!isSubscired) {
                billingClient.launchBillingFlow(
                    this, BillingFlowParams.newBuilder()
                        .setSkuDetails(skuDetailsMy ?: return).build()
                ).responseCode
            } else {
                val oldSkuPurchaseToken = purchaseTokenOfOriginalSubscription
                // Proration mode 1 replaces the current subscription immediately
                val billingFlowParams = BillingFlowParams.newBuilder()
                    .setSubscriptionUpdateParams(
                        SubscriptionUpdateParams.newBuilder()
                            .setOldSkuPurchaseToken(oldSkuPurchaseToken)
                            .setReplaceSkusProrationMode(1)
                            .build()).setSkuDetails(skuDetailsMy ?: return).build()
                billingClient.launchBillingFlow(this, billingFlowParams)
            }
            // Reset after launching, so a later Continue without a new row tap stops at the blank
            // check above.
            mSelectedSubscriptionPeriod = ""
            mFirstChoiceSku = ""
            mSecondChoiceSku = ""
        } else if (whichButton != DialogInterface.BUTTON_NEGATIVE) {
            mSelectedSubscriptionPeriod = ""
            mFirstChoiceSku = ""
            mSecondChoiceSku = ""
        }
    }

    /**
     * Runs on every resume, including the first one after onCreate.
     */
    override fun onResume() {
        super.onResume()
        AdsUtils.showInterstitialAds(this)
    }

    /**
     * Called from the history lookup on the main thread. If showing the dialog throws, the stored
     * flag is not written, because the write comes after it in the try block.
     */
    fun showDialog() {
        if (isSubscired) {
            try {
                MyDialog.Builder()
                    .setDescription(getString(R.string.you_have_alredy_subribed_sucessfully))
                    .setTitle(getString(R.string.subsribed))
                    .build().show(this)

                MySharPrefrance.setValueInPrefranseStroe(
                    true,
                    10000001,
                    this,
                    Constents.IS_PURCHESED
                )


            } catch (e: Exception) {

            }
        }
    }

     /**
      * Writes the stored purchased flag before showing the success dialog, so the flag is set even
      * if the dialog is never confirmed.
      */
     fun updateUiFromPruchase() {
        if (isSubscired) {
            MySharPrefrance.setValueInPrefranseStroe(
                true,
                10000001,
                this,
                Constents.IS_PURCHESED
            )

            MyDialog.Builder()
                .setListener(object : MyDialog.DialogOnClickListener{
                    override fun onClick() {
                        // The new task with a cleared stack leaves no earlier activity behind
                        // MainActivity.
                        val intent = Intent(this@NewInApp, MainActivity::class.java)
                        intent.flags =
                            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        startActivity(intent)
                    }

                })
                .setDescription(getString(R.string.you_have_subribed_sucessfully))
                .setTitle(getString(R.string.subsribed))
                .build().show(this)
        }
    }


}
