/*
 * Robolectric tests for buying points on OneTimeInAppPurchase. Each launch first sets the stored
 * REWARD value to 5 and builds the activity. It can then swap the activity's private billingClient
 * for a FakeBillingClient by reflection, so later clicks reach the fake. The tests pass purchase
 * results straight into onPurchasesUpdated, then read the stored points and the latest dialog's
 * text.
 */
package com.quasavan.imagetextreader.inapp

import android.content.Context
import android.os.Looper
import android.widget.Button
import android.widget.TextView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.quasavan.imagetextreader.Constents
import com.quasavan.imagetextreader.R
import com.quasavan.imagetextreader.prefrence.MySharPrefrance
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Buying points through OneTimeInAppPurchase. */
@RunWith(RobolectricTestRunner::class)
class OneTimeInAppPurchaseTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Runs every task queued on the main looper, so posted callbacks finish before the next
     * assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Reads the stored REWARD value and casts it to Int, so the test fails if anything else is
     * stored there.
     */
    private fun points() = MySharPrefrance.getStoreValus(10000002, Constents.REWARD, context) as Int

    private fun launch(store: FakeBillingClient? = null): OneTimeInAppPurchase {
        // Seeding 5 before the build gives every test a known starting count; the totals below and
        // the final check of 5 rely on it.
        MySharPrefrance.setValueInPrefranseStroe(5, 10000002, context, Constents.REWARD)
        val activity = Robolectric.buildActivity(OneTimeInAppPurchase::class.java).setup().get()
        idle()
        if (store != null) {
            // The swap happens after setup and idle, so only calls made from here on reach the
            // fake.
            OneTimeInAppPurchase::class.java.getDeclaredField("billingClient")
                .apply { isAccessible = true }.set(activity, store)
        }
        return activity
    }

    @Test
    fun eachButtonBuysItsSkuAndAddsItsPoints() {
        val skus = listOf("oneitr", "twoitr", "3itr", "4itr")
        val store = FakeBillingClient(skus.toSet())
        val activity = launch(store)
        val b = activity.binding
        val buttons = listOf<Button>(b.btnOne, b.btnTwo, b.btnThree, b.btnFour)
        assertEquals(listOf("\$1 Buy", "\$2 Buy", "\$3 Buy", "\$5 Buy"), buttons.map { it.text.toString() })

        // Running total from the seeded 5: 5+7=12, 12+15=27, 27+40=67, 67+100=167, one step per
        // button.
        var total = 5
        for ((i, added) in listOf(7, 15, 40, 100).withIndex()) {
            buttons[i].performClick()
            idle()
            assertEquals(skus[i], store.launched.last())
            // The OK result is fed in directly, as the store would deliver it, carrying one
            // purchase with a distinct token per button.
            activity.onPurchasesUpdated(billingResult(BillingResponseCode.OK), mutableListOf(purchase(skus[i], "token-$i")))
            idle()
            total += added
            assertEquals(total, points())
            assertEquals(context.getString(R.string.message_your_toal) + " $total",
                ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvSubHeading).text.toString())
        }
        // Each click queried exactly its own sku, in button order, as an INAPP type, and each
        // token was acknowledged once.
        assertEquals(skus, store.queried)
        assertEquals(List(4) { BillingClient.SkuType.INAPP }, store.queriedTypes)
        assertEquals(List(4) { "token-$it" }, store.acknowledged)
    }

    @Test
    fun withoutAStoreOrAPaidPurchaseNoPointsAreAdded() {
        // No fake is passed, so the activity keeps the billingClient it created itself.
        val activity = launch()
        activity.binding.btnFour.performClick()
        idle()
        // Clicking a button with no fake store starts no activity.
        assertNull(shadowOf(activity).nextStartedActivity)
        // A USER_CANCELED result, and then an OK result whose purchase has state 4; the count must
        // stay at the seeded 5 after both.
        activity.onPurchasesUpdated(billingResult(BillingResponseCode.USER_CANCELED), mutableListOf(purchase("4itr", "token-1")))
        activity.onPurchasesUpdated(billingResult(BillingResponseCode.OK), mutableListOf(purchase("4itr", "token-2", purchaseState = 4)))
        idle()
        assertEquals(5, points())
    }
}
