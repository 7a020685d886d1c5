package com.quasavan.imagetextreader.inapp

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult

/**
 * Keeps SubScriptionPlanActivity.billingReady in step with the billing connection: plans can be
 * bought only while the client is connected.
 */
class BillingConnectionListener(
    private val activity: SubScriptionPlanActivity
) : BillingClientStateListener {

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        activity.billingReady = billingResult.responseCode == BillingClient.BillingResponseCode.OK
    }

    override fun onBillingServiceDisconnected() {
        activity.billingReady = false
    }
}
