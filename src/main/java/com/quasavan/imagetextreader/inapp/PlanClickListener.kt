package com.quasavan.imagetextreader.inapp

import android.view.View
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.SkuDetailsParams

/**
 * Clicks of SubScriptionPlanActivity's views, told apart by index: 0 back, 1..4 choose that plan
 * (its mark shows), 5 continue (billing flow for the chosen plan), 6 manage subscriptions.
 * The texts 7..9 do nothing.
 */
class PlanClickListener(
    private val activity: SubScriptionPlanActivity,
    private val index: Int
) : View.OnClickListener {

    companion object {
        // The SKU of each plan card, by plan number (0 is no plan).
        private val PLAN_SKUS = arrayOf(
            "",
            InAppConstants.SKU_DELAROY_MONTHLY,
            InAppConstants.SKU_DELAROY_THREEMONTH,
            InAppConstants.SKU_DELAROY_SIXMONTH,
            InAppConstants.SKU_DELAROY_YEARLY
        )
    }

    override fun onClick(view: View) {
        when (index) {
            0 -> activity.finish()
            1, 2, 3, 4 -> {
                activity.selectedPlan = index
                activity.showPlanSection(index)
            }
            5 -> continueWithPlan()
            6 -> activity.openSubscriptionsPage()
        }
    }

    private fun continueWithPlan() {
        if (!activity.billingReady || activity.selectedPlan == SubScriptionPlanActivity.NO_PLAN) return
        activity.productId = PLAN_SKUS[activity.selectedPlan]
        val params = SkuDetailsParams.newBuilder()
            .setSkusList(listOf(activity.productId))
            .setType(BillingClient.SkuType.SUBS)
            .build()
        activity.billingClient.querySkuDetailsAsync(params) { billingResult, skuDetailsList ->
            if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) return@querySkuDetailsAsync
            if (skuDetailsList.isNullOrEmpty()) return@querySkuDetailsAsync
            activity.skuDetails = skuDetailsList[0]
            activity.billingClient.launchBillingFlow(
                activity,
                BillingFlowParams.newBuilder().setSkuDetails(skuDetailsList[0]).build()
            )
        }
    }
}
