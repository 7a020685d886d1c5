/*
 * Gives the inapp tests a BillingClient that answers on the calling thread before returning, plus
 * helpers that build BillingResult, Purchase and SkuDetails from JSON the way the store delivers
 * them. The fake reports itself ready and connected. It returns details only for requested SKUs
 * found in offered and returns owned for every purchase query. It records each queried SKU and
 * type, each launched SKU and each acknowledged token in public lists that the tests assert on.
 * Methods outside that set throw UnsupportedOperationException, so any call to them fails the
 * test.
 */
package com.quasavan.imagetextreader.inapp

import android.app.Activity
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.PriceChangeConfirmationListener
import com.android.billingclient.api.PriceChangeFlowParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryResponseListener
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener

/** A result as the billing client reports it. */
fun billingResult(code: Int): BillingResult = BillingResult.newBuilder().setResponseCode(code).build()

/** A purchase as the store reports it; purchaseState 4 is the store's pending state. */
fun purchase(sku: String, token: String, acknowledged: Boolean = false, purchaseState: Int = 0) = Purchase(
    """{"orderId":"GPA.$token","packageName":"com.quasavan.imagetextreader","productId":"$sku",""" +
        """"purchaseTime":1,"purchaseState":$purchaseState,"purchaseToken":"$token","acknowledged":$acknowledged}""",
    "signature"
)

/**
 * The price fields agree: 1,000,000 micros is 1.00 in USD. The title and description are the SKU
 * itself.
 */
fun skuDetails(sku: String, type: String) = SkuDetails(
    """{"productId":"$sku","type":"$type","price":"$1.00","price_amount_micros":1000000,""" +
        """"price_currency_code":"USD","title":"$sku","description":"$sku"}"""
)

/**
 * Plays the store's part in the tests: a connected client that knows the SKUs in [offered],
 * holds the subscriptions in [owned], and records what the screens ask of it.
 */
class FakeBillingClient(private val offered: Set<String>, private val owned: List<Purchase> = emptyList()) :
    BillingClient() {
    // Every requested SKU, in call order across all queries, with duplicates kept.
    val queried = mutableListOf<String>()
    // One entry per query call, in step with the calls that fill queried.
    val queriedTypes = mutableListOf<String>()
    val launched = mutableListOf<String>()
    val acknowledged = mutableListOf<String>()

    override fun isReady() = true
    override fun getConnectionState() = 2
    // The listener is called before startConnection returns, so a screen's setup callback runs
    // inside its own connect call.
    override fun startConnection(listener: BillingClientStateListener) =
        listener.onBillingSetupFinished(billingResult(BillingResponseCode.OK))

    override fun endConnection() {}

    override fun querySkuDetailsAsync(params: SkuDetailsParams, listener: SkuDetailsResponseListener) {
        // Requested SKUs are recorded even when the store does not offer them.
        queried += params.skusList
        queriedTypes += params.skuType
        // The response keeps request order and drops SKUs that are not in offered; if none match,
        // the list is empty but the code is still OK.
        listener.onSkuDetailsResponse(
            billingResult(BillingResponseCode.OK),
            params.skusList.filter { it in offered }.map { skuDetails(it, params.skuType) })
    }

    override fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        // Records the sku of each entry in params.zzj() and always reports OK.
        launched += params.zzj().map { it.sku }
        return billingResult(BillingResponseCode.OK)
    }

    override fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) {
        // The token is recorded before the listener is told OK, so it is already in the list when
        // the screen's callback runs.
        acknowledged += params.purchaseToken
        listener.onAcknowledgePurchaseResponse(billingResult(BillingResponseCode.OK))
    }

    override fun queryPurchasesAsync(type: String, listener: PurchasesResponseListener) =
        listener.onQueryPurchasesResponse(billingResult(BillingResponseCode.OK), owned)

    override fun isFeatureSupported(feature: String) = billingResult(BillingResponseCode.OK)
    override fun queryPurchases(type: String) = throw UnsupportedOperationException()
    override fun consumeAsync(params: ConsumeParams, listener: ConsumeResponseListener) =
        throw UnsupportedOperationException()

    override fun launchPriceChangeConfirmationFlow(
        activity: Activity, params: PriceChangeFlowParams, listener: PriceChangeConfirmationListener
    ) = throw UnsupportedOperationException()

    override fun queryPurchaseHistoryAsync(type: String, listener: PurchaseHistoryResponseListener) =
        throw UnsupportedOperationException()
}
