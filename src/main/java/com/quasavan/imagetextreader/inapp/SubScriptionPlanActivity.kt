package com.quasavan.imagetextreader.inapp

import androidx.core.content.ContextCompat
import com.android.billingclient.api.AcknowledgePurchaseParams
import androidx.viewbinding.ViewBindings
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PurchasesUpdatedListener
import androidx.appcompat.app.AppCompatActivity
import com.quasavan.imagetextreader.databinding.SubscriptionPlanBinding
import com.quasavan.imagetextreader.prefrence.MySharPrefrance

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails

class SubScriptionPlanActivity : AppCompatActivity(), PurchasesUpdatedListener {
    lateinit var binding: SubscriptionPlanBinding
    lateinit var billingClient: BillingClient
    var billingReady: Boolean = false
    var skuDetails: SkuDetails? = null
    var selectedPlan = 0
    var productId = ""
    companion object {
        const val NO_PLAN = 0
    }

    fun showPlanSection(selectedIndex: Int) {
        // Hide all plan sections
        binding.section1.visibility = View.GONE
        binding.section2.visibility = View.GONE
        binding.section3.visibility = View.GONE
        binding.section4.visibility = View.GONE

        // Show only the selected section
        if (selectedIndex == 1) {
            binding.section1.visibility = View.VISIBLE
        }

        if (selectedIndex == 2) {
            binding.section2.visibility = View.VISIBLE
        }

        if (selectedIndex == 3) {
            binding.section3.visibility = View.VISIBLE
        }

        if (selectedIndex == 4) {
            binding.section4.visibility = View.VISIBLE
        }

    }

    override fun onPurchasesUpdated(billingResult: BillingResult, list: MutableList<Purchase>?) {
        if (billingResult.responseCode == 0 && list != null) {
            for (purchase in list) {
                Log.v("TAG_INAPP", "handlePurchase : $purchase")
                if (purchase.purchaseState == 1 && !purchase.isAcknowledged) {
                    val purchaseToken = purchase.purchaseToken
                    if (purchaseToken == null) {
                        throw IllegalArgumentException("Purchase token must be set")
                    }
                    val params = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchaseToken).build()
                    billingClient.acknowledgePurchase(params) {
                        Log.v("TAG_INAPP", "response code: ${it.responseCode}")
                    }
                    // Once bought, no plan is marked: the screen looks as it opens for purchased users.
                    ContextCompat.getMainExecutor(this).execute {
                        MySharPrefrance.setValueInPrefranseStroe(true, 10000001, this, "ispruchsed")
                        selectedPlan = NO_PLAN
                        showPlanSection(NO_PLAN)
                    }
                }
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(2131427482, null, false)
        // Id of the view being looked up; reported if that view is missing
        var id = 2131231012
        run bind@{
            val button3 = ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: return@bind
            id = 2131231014
            ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: return@bind
            id = 2131231055
            val button0 = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@bind
            id = 2131231095
            val button6 = ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
            id = 2131231096
            val textView1 = ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
            id = 2131231131
            ViewBindings.findChildViewById<ImageView>(view, id) ?: return@bind
            id = 2131231145
            val button1 = ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: return@bind
            id = 2131231233
            ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
            id = 2131231234
            ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
            id = 2131231235
            ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
            id = 2131231236
            ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
            id = 2131231237
            val section1 = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@bind
            id = 2131231238
            val section2 = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@bind
            id = 2131231239
            val section3 = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@bind
            id = 2131231240
            val section4 = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@bind
            id = 2131231246
            ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@bind
            id = 2131231247
            ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@bind
            id = 2131231248
            ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@bind
            id = 2131231249
            ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@bind
            id = 2131231254
            val button2 = ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: return@bind
            id = 2131231294
            ViewBindings.findChildViewById<ScrollView>(view, id) ?: return@bind
            id = 2131231324
            val button8 = ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
            id = 2131231325
            val textView2 = ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
            id = 2131231365
            val button5 = ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
            id = 2131231411
            val button7 = ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
            id = 2131231412
            val textView3 = ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
            val rootLayout = view as RelativeLayout
            id = 2131231449
            ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
            id = 2131231510
            val button9 = ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
            id = 2131231511
            val textView4 = ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
            id = 2131231512
            val button4 = ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: return@bind
            binding = SubscriptionPlanBinding(
                rootLayout, button3, button0, button6, textView1, button1,
                section1, section2, section3, section4, button2, button8,
                textView2, button5, button7, textView3, button9, textView4, button4
            )
            setContentView(rootLayout)
            val builder = BillingClient.newBuilder(this)
            builder.enablePendingPurchases()
            builder.setListener(this)
            builder.enablePendingPurchases()
            billingClient = builder.build()
            billingClient.startConnection(BillingConnectionListener(this))
            binding.button1.setOnClickListener(PlanClickListener(this,1))
            binding.button2.setOnClickListener(PlanClickListener(this,2))
            binding.button3.setOnClickListener(PlanClickListener(this,3))
            binding.button4.setOnClickListener(PlanClickListener(this,4))
            binding.button5.setOnClickListener(PlanClickListener(this,5))
            binding.button6.setOnClickListener(PlanClickListener(this,6))
            binding.button7.setOnClickListener(PlanClickListener(this,7))
            binding.button8.setOnClickListener(PlanClickListener(this,8))
            binding.button9.setOnClickListener(PlanClickListener(this,9))
            binding.button0.setOnClickListener(PlanClickListener(this,0))
            val isPurchased= MySharPrefrance.getStoreValus(10000001, "ispruchsed", this) as Boolean
            if (!isPurchased)
            {
                showPlanSection(1)
                selectedPlan=1
            }
            return
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    fun openSubscriptionsPage() {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse("https://play.google.com/store/account/subscriptions")
        intent.setPackage("com.android.vending") // Forces it to open in Google Play

        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Log.e("Subscription", "Play Store not found: " + e.message)
        }
    }
}
