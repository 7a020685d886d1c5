/*
 * Runs a screen listing subscription plans and taking purchase results from the Play Billing
 * library. onCreate looks up every view by id, builds the binding by hand, starts the billing
 * client with this activity as its purchase listener, and attaches a PlanClickListener to each of
 * ten buttons. Plan choice is shown by showPlanSection and tracked in selectedPlan.
 * onPurchasesUpdated acknowledges new purchases, saves a purchased flag and clears the highlight,
 * which needs binding and billingClient, both set in onCreate. The same saved flag decides at
 * startup whether plan 1 is preselected.
 */
package com.quasavan.imagetextreader.inapp

import androidx.core.content.ContextCompat
import com.android.billingclient.api.AcknowledgePurchaseParams
import androidx.viewbinding.ViewBindings
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PurchasesUpdatedListener
import androidx.appcompat.app.AppCompatActivity
import com.quasavan.imagetextreader.R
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
    /**
     * Index of the highlighted plan section, 1 to 4, or NO_PLAN; each assignment in this file is
     * paired with a showPlanSection call using the same value.
     */
    var selectedPlan = 0
    var productId = ""
    companion object {
        /**
         * Zero matches none of the four cases in showPlanSection, so passing it hides every
         * section.
         */
        const val NO_PLAN = 0
    }

    /**
     * Resets all four section images before showing one, so at most one stays visible; for example
     * showPlanSection(3) leaves only section3 shown, and any index outside 1 to 4 leaves all
     * hidden.
     */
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

    /**
     * Response code 0 is the library's OK; on any other code, or a null list, nothing is
     * acknowledged or stored.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, list: MutableList<Purchase>?) {
        if (billingResult.responseCode == 0 && list != null) {
            for (purchase in list) {
                Log.v("TAG_INAPP", "handlePurchase : $purchase")
                // State 1 is the library's purchased state, so pending purchases and ones already
                // acknowledged are skipped; only these reach the acknowledge call and the flag
                // write.
                if (purchase.purchaseState == 1 && !purchase.isAcknowledged) {
                    val purchaseToken = purchase.purchaseToken
                    if (purchaseToken == null) {
                        throw IllegalArgumentException("Purchase token must be set")
                    }
                    val params = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchaseToken).build()
                    // The acknowledge result is only logged, and the flag below is written without
                    // waiting for it.
                    billingClient.acknowledgePurchase(params) {
                        Log.v("TAG_INAPP", "response code: ${it.responseCode}")
                    }
                    // Once bought, no plan is marked: the screen looks as it opens for purchased users.
                    ContextCompat.getMainExecutor(this).execute {
                        // Posting to the main executor keeps the view changes on the UI thread,
                        // whatever thread delivers this callback; the key and number written here
                        // are the ones onCreate reads back.
                        MySharPrefrance.setValueInPrefranseStroe(true, 10000001, this, "ispruchsed")
                        selectedPlan = NO_PLAN
                        showPlanSection(NO_PLAN)
                    }
                }
            }
        }
    }


    /**
     * Lookup order matters only for error reporting, since id always holds the view currently
     * being sought.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.subscription_plan, null, false)
        // Id of the view being looked up; reported if that view is missing
        var id = R.id.plan_button3
        // Each lookup leaves this labelled block as soon as a view is missing, so id still names
        // that view and the code after the block reports it; reaching the end means every view was
        // found.
        run bind@{
            // Some results are discarded because those views are only checked for presence and are
            // not part of the binding.
            val button3 = ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: return@bind
            id = R.id.content_layout
            ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: return@bind
            id = R.id.plan_button0
            val button0 = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@bind
            id = R.id.plan_button6
            val button6 = ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
            id = R.id.plan_text1
            val textView1 = ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
            id = R.id.plan_image
            ViewBindings.findChildViewById<ImageView>(view, id) ?: return@bind
            id = R.id.plan_button1
            val button1 = ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: return@bind
            id = R.id.plan_label1
            ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
            id = R.id.plan_label2
            ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
            id = R.id.plan_label3
            ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
            id = R.id.plan_label4
            ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
            id = R.id.plan_section1
            val section1 = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@bind
            id = R.id.plan_section2
            val section2 = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@bind
            id = R.id.plan_section3
            val section3 = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@bind
            id = R.id.plan_section4
            val section4 = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@bind
            id = R.id.plan_row1
            ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@bind
            id = R.id.plan_row2
            ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@bind
            id = R.id.plan_row3
            ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@bind
            id = R.id.plan_row4
            ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@bind
            id = R.id.plan_button2
            val button2 = ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: return@bind
            id = R.id.plan_scroll_view
            ViewBindings.findChildViewById<ScrollView>(view, id) ?: return@bind
            id = R.id.plan_button8
            val button8 = ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
            id = R.id.plan_text2
            val textView2 = ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
            id = R.id.plan_button5
            val button5 = ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
            id = R.id.plan_button7
            val button7 = ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
            id = R.id.plan_text3
            val textView3 = ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
            // The inflated root must be a RelativeLayout, otherwise this cast throws before any
            // later lookup.
            val rootLayout = view as RelativeLayout
            id = R.id.plan_title
            ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
            id = R.id.plan_button9
            val button9 = ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
            id = R.id.plan_text4
            val textView4 = ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
            id = R.id.plan_button4
            val button4 = ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: return@bind
            // Arguments are positional, so their order has to match the binding's constructor.
            binding = SubscriptionPlanBinding(
                rootLayout, button3, button0, button6, textView1, button1,
                section1, section2, section3, section4, button2, button8,
                textView2, button5, button7, textView3, button9, textView4, button4
            )
            // binding is assigned before this point, so showPlanSection below and later purchase
            // callbacks can use it.
            setContentView(rootLayout)
            val builder = BillingClient.newBuilder(this)
            builder.enablePendingPurchases()
            builder.setListener(this)
            builder.enablePendingPurchases()
            // billingClient is ready before startConnection and before onPurchasesUpdated can use
            // it, since this activity is the registered listener.
            billingClient = builder.build()
            billingClient.startConnection(BillingConnectionListener(this))
            // Each button gets its own index, 0 through 9, and all ten listeners share this
            // activity.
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
            // The stored value is cast straight to Boolean, so a value of another type makes this
            // throw.
            val isPurchased= MySharPrefrance.getStoreValus(10000001, "ispruchsed", this) as Boolean
            // Users without a purchase start with plan 1 shown and selected; purchased users keep
            // the section visibility set by the layout.
            if (!isPurchased)
            {
                showPlanSection(1)
                selectedPlan=1
            }
            // Returning here skips the missing-view error below.
            return
        }
        // Turns the numeric id of the missing view into its resource name so the exception names
        // it.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Opens the store's subscription management page; setting the package means only that app may
     * handle the intent, and if it is not installed the ActivityNotFoundException is logged and
     * nothing else happens.
     */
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
