/*
 * Sells one-time in-app products that add reward points to a stored total. A button click records
 * a point amount and asks the store for that product's details. When they arrive, the billing flow
 * is launched, and the result comes back through onPurchasesUpdated. Each purchased item is
 * acknowledged, its points are added to the stored total, and a dialog shows the new total and
 * leads back to MainActivity. Top and bottom banner ads load unless the stored purchase flag is
 * true.
 */
package com.quasavan.imagetextreader.inapp

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.quasavan.imagetextreader.Constents
import com.quasavan.imagetextreader.MainActivity
import com.quasavan.imagetextreader.R
import com.quasavan.imagetextreader.databinding.OneTimeInappBinding
import com.quasavan.imagetextreader.prefrence.MySharPrefrance
import com.telterel.ui.common.MyDialog
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import java.util.concurrent.Executor

class OneTimeInAppPurchase : AppCompatActivity(),PurchasesUpdatedListener {

    /**
     * Holds the details of the product most recently handed to the billing flow.
     */
    private lateinit var skuDetailsMy: SkuDetails
    /**
     * Built in initBilling, which onCreate runs before clickListener, so any later query or
     * purchase call finds it initialized.
     */
    private lateinit var billingClient: BillingClient
    lateinit var binding: OneTimeInappBinding

    /**
     * Holds the amount to credit for the product chosen last and is overwritten on every click.
     * For example, tapping btnTwo and completing that purchase adds 15.
     */
    private var points:Int=0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding= OneTimeInappBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initBilling()
        initializeAdds()
        initializeBottomAdds()

        clickListener()
        setUI()
    }

    private fun initBilling() {
        // Pending-purchase support is enabled before build, and this activity is the listener, so
        // purchase results arrive in onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build()
             // The connection is made asynchronously, and neither callback acts on it. A query
             // sent before the client is connected returns a non-OK code, which querySkuDetails
             // then ignores.
             billingClient.startConnection(object: BillingClientStateListener {
                 override fun onBillingServiceDisconnected() {


                 }

                 override fun onBillingSetupFinished(billingResult: BillingResult) {
                     billingResult.responseCode
                 }

             })
    }
    /**
     * The labels use fixed amounts and the localized buy string, not the prices the store returns.
     */
    private fun setUI(){
        binding.btnOne.text="$1 " +getString(R.string.buy)
        binding.btnTwo.text="$2 " +getString(R.string.buy)
        binding.btnThree.text="$3 " +getString(R.string.buy)
        binding.btnFour.text="$5 " +getString(R.string.buy)
    }

    private fun clickListener(){
        // Each button pairs a product ID with a point count: 7, 15, 40 or 100. The query result
        // comes back asynchronously, so points is already set by the time that product's purchase
        // is credited.
        binding.btnOne.setOnClickListener {
            querySkuDetails(InAppConstants.ONE_DOLLAR)
            points=7
        }
        binding.btnTwo.setOnClickListener {
            querySkuDetails(InAppConstants.TWO_DOLLAR)
            points=15

        }
        binding.btnThree.setOnClickListener {
            querySkuDetails(InAppConstants.THREE_DOLLAR)
            points=40

        }
        binding.btnFour.setOnClickListener {
            querySkuDetails(InAppConstants.FOUR_DOLLAR)
            points=100
        }

        binding.ivBackSub.setOnClickListener{
            finish()
        }
    }
    private fun initializeAdds() {
       // The stored value is cast to Boolean. When it is true, no ad is requested and the top
       // container stays empty.
       val  adsRemoved=  MySharPrefrance.getStoreValus(10000001, Constents.IS_PURCHESED, this)
        if (adsRemoved as Boolean){
            return
        }


        val adRequest = AdRequest.Builder().build()
        // Each method creates its own AdView. This one is a standard banner, while the bottom one
        // uses LARGE_BANNER.
        val adView = AdView(this)
        adView.adSize = AdSize.BANNER
        adView.adUnitId = resources.getString(R.string.banner_ad_id)
        adView.loadAd(adRequest)
        // the banner is placed in the top container once it has loaded
        adView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                super.onAdLoaded()
                if (binding.bannerLayoutTop != null && adView != null) {
                    // Clearing the container first means it holds only this banner, even if
                    // onAdLoaded fires again.
                    binding.bannerLayoutTop.removeAllViews()
                    binding.bannerLayoutTop.addView(adView)
                }
            }

            // A failed load leaves the container as it was.
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                super.onAdFailedToLoad(loadAdError)
            }
        }
    }
    private fun initializeBottomAdds() {
      // Same purchase-flag check as the top banner, so both banners are shown or skipped together.
      val  adsRemoved=  MySharPrefrance.getStoreValus(10000001, Constents.IS_PURCHESED, this)
        if (adsRemoved as Boolean){
            return
        }

        val adRequest = AdRequest.Builder().build()
        val adView = AdView(this)
        adView.adSize = AdSize.LARGE_BANNER
        adView.adUnitId = resources.getString(R.string.banner_ad_id)
        adView.loadAd(adRequest)
        // the banner is placed in the bottom container once it has loaded
        adView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                super.onAdLoaded()
                if (binding.bannerLayoutBottom != null && adView != null) {
                    binding.bannerLayoutBottom.removeAllViews()
                    binding.bannerLayoutBottom.addView(adView)
                }
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                super.onAdFailedToLoad(loadAdError)
            }
        }
    }

    /**
     * Builds a one-item list with the chosen product ID and requests it as an INAPP type. Only an
     * OK response with a non-empty list goes on: each returned details object is passed to
     * updateUI, which starts the purchase flow.
     */
    private fun querySkuDetails(mSelectedSubscriptionPeriod: String) {
        val skuList: MutableList<String> = ArrayList()
        skuList.add(mSelectedSubscriptionPeriod)
         val params: SkuDetailsParams.Builder
        params = SkuDetailsParams
            .newBuilder()
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP)
        billingClient.querySkuDetailsAsync(
            params.build()){ billingResult, skuDetailsList->

            val responseCode = billingResult.responseCode
                // Process the result.
          if(  responseCode==BillingClient.BillingResponseCode.OK){
              if (skuDetailsList != null &&skuDetailsList.isNotEmpty()) {

                  for (skuDetails in skuDetailsList) {
                      updateUI(skuDetails)
                  }
              }
          }

        }
    }
    /**
     * A null entry is skipped. Otherwise the details are kept in skuDetailsMy and the store's
     * purchase screen is launched for them.
     */
    private fun updateUI(skuDetails: SkuDetails?) {
        if(skuDetails!=null){
            skuDetailsMy = skuDetails
            val flowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetailsMy)
                .build()
            billingClient.launchBillingFlow(this, flowParams)
    }
    }

    /**
     * Only an OK response with a non-null list is processed. Cancelled or failed purchases reach
     * no further code.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        val responseCode = billingResult.responseCode

        if (responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (purchase in purchases) {
                handleNonConcumablePurchase(purchase)
            }
        }
    }
    /**
     * Only the PURCHASED state is handled; a pending purchase is logged and nothing else happens.
     * The acknowledgement result is only logged, and crediting does not wait for it.
     */
    private fun handleNonConcumablePurchase(purchase: Purchase) {
        Log.v("TAG_INAPP","handlePurchase : $purchase")
        if(purchase.purchaseState == Purchase.PurchaseState.PURCHASED){

            // Acknowledge purchase and grant the item to the user
            val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()
            billingClient.acknowledgePurchase(acknowledgePurchaseParams) {
                val responseCode = it.responseCode
                Log.v("TAG_INAPP","response code: $responseCode")

            }
            // The preference update and the dialog are posted to the main executor, so they run on
            // the UI thread.
            val mainExecutor:Executor = ContextCompat.getMainExecutor(this@OneTimeInAppPurchase)
            mainExecutor.execute {
                val totalPoint=MySharPrefrance.getStoreValus(10000002, Constents.REWARD, this)
                // The stored value is cast to Int before adding. For example, a stored 20 plus
                // points 40 saves 60.
                MySharPrefrance.setValueInPrefranseStroe((totalPoint as Int)+points, 10000002, this, Constents.REWARD)
                checkRemainRewardPointToShowDialogToEarnMore()
            }
        }
    }


    private fun checkRemainRewardPointToShowDialogToEarnMore() {
        // The total is read again after the update, so the message shows the new sum.
        val totalPoint=MySharPrefrance.getStoreValus(10000002, Constents.REWARD, this)
        var msg  = getString(R.string.message_your_toal)+ " $totalPoint"


        MyDialog.Builder()
            .setListener(object : MyDialog.DialogOnClickListener {

                override fun onClick() {
                    val intent = Intent(this@OneTimeInAppPurchase, MainActivity::class.java)
                    // These flags clear the task, so MainActivity starts fresh and Back does not
                    // return to this screen.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(intent)

                }
            })  .setDescription(msg)
            .setTitle(getString(R.string.message_congratulation)).build().show(this)
    }


    fun showDialog() {
        try {
            MyDialog.Builder()
                .setDescription(getString(R.string.you_have_alredy_subribed_sucessfully))
                .setTitle(  getString(R.string.subsribed)
                ).build().show(this)
            MySharPrefrance.setValueInPrefranseStroe(true, 10000001, this, Constents.IS_PURCHESED)
        } catch (e: Exception) {
        }
    }
    private fun updateUiFromPruchase() {
        MySharPrefrance.setValueInPrefranseStroe(true, 10000001, this, Constents.IS_PURCHESED)
        MyDialog.Builder()
            .setListener(object : MyDialog.DialogOnClickListener {
                override fun onClick() {
                    val intent =
                        Intent(this@OneTimeInAppPurchase, MainActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(intent)
                }
            }).setDescription(getString(R.string.you_have_subribed_sucessfully))
            .setTitle(getString(R.string.subsribed)
            ).setNagativeListener(object :
                MyDialog.DialogOnClickListenerNagative {
                override fun onClickNagative() {
                    val intent =
                        Intent(this@OneTimeInAppPurchase, MainActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(intent)
                }
            }).isCancelable(false)
            .build().show(this)
    }
}
