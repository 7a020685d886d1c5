/*
 * Robolectric tests for SubScriptionPlanActivity: its binding and fixed ids, plan selection marks,
 * the continue button's billing flow, the manage link, back, purchase acknowledgement and the case
 * with no store. Some tests assign the public billingClient field to a FakeBillingClient. One of
 * them also starts the fake's connection through a BillingConnectionListener wrapping the
 * activity. marks() reduces the four section views to visibility flags, one per plan card.
 */
package com.quasavan.imagetextreader.inapp

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.quasavan.imagetextreader.Constents
import com.quasavan.imagetextreader.prefrence.MySharPrefrance
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The plan screen from another version: SubScriptionPlanActivity and its fixed-id layout. */
@RunWith(RobolectricTestRunner::class)
class SubScriptionPlanActivityTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun launch(): SubScriptionPlanActivity =
        Robolectric.buildActivity(SubScriptionPlanActivity::class.java).setup().get().also { idle() }

    /**
     * One Boolean per section, true only when VISIBLE; index i belongs to plan i+1, e.g. button3
     * gives selectedPlan 3 and marks [false, false, true, false].
     */
    private fun marks(activity: SubScriptionPlanActivity) = activity.binding.run {
        listOf(section1, section2, section3, section4).map { it.visibility == View.VISIBLE }
    }

    private fun click(view: View) {
        view.performClick()
        idle()
    }

    @Test
    fun theViewsBindAndAChosenCardShowsItsMark() {
        val activity = launch()
        val b = activity.binding
        // The binding's root must be the first child of the content frame, which shows that the
        // bound layout is the one on screen.
        assertSame(b.root, activity.findViewById<View>(android.R.id.content).let { (it as android.view.ViewGroup).getChildAt(0) })
        // The fixed ids must resolve to the very same view objects the binding holds.
        assertSame(b.button5, activity.findViewById(0x7f080285))
        assertSame(b.section4, activity.findViewById(0x7f080208))
        // A fresh launch marks only the first card.
        assertEquals(listOf(true, false, false, false), marks(activity))

        click(b.button3)
        assertEquals(3, activity.selectedPlan)
        assertEquals(listOf(false, false, true, false), marks(activity))
    }

    @Test
    fun continueStartsTheBillingFlowForTheChosenPlan() {
        val activity = launch()
        val store = FakeBillingClient(setOf("year"))
        activity.billingClient = store
        // The connection is started through the activity's own listener before any click, and the
        // fake knows only the "year" sku.
        store.startConnection(BillingConnectionListener(activity))
        click(activity.binding.button4)
        click(activity.binding.button5)
        // Choosing button4 and then continuing with button5 gives exactly one query and one launch
        // for "year", and leaves its details stored on the activity.
        assertEquals(listOf("year"), store.queried)
        assertEquals(listOf("year"), store.launched)
        assertEquals("year", activity.skuDetails!!.sku)
    }

    @Test
    fun theManageLinkOpensTheStoreAndBackCloses() {
        val activity = launch()
        click(activity.binding.button6)
        val page = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, page.action)
        // The manage link opens the Play subscriptions page, restricted to the Play Store package.
        assertEquals(Uri.parse("https://play.google.com/store/account/subscriptions"), page.data)
        assertEquals("com.android.vending", page.`package`)

        // button0 acts as back and finishes the screen.
        click(activity.binding.button0)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aPurchaseIsAcknowledgedAndSetsThePurchasedFlag() {
        val activity = launch()
        val store = FakeBillingClient(emptySet())
        activity.billingClient = store
        // An OK result carrying a "month" purchase; the fake knows no skus, because only
        // acknowledgement is checked here.
        activity.onPurchasesUpdated(billingResult(BillingResponseCode.OK), mutableListOf(purchase("month", "token-1")))
        idle()
        assertEquals(listOf("token-1"), store.acknowledged)
        // The purchase flag is stored and read back as a Boolean.
        assertTrue(MySharPrefrance.getStoreValus(10000001, Constents.IS_PURCHESED, context) as Boolean)
        // After the purchase, no card on the same screen is marked.
        assertEquals(listOf(false, false, false, false), marks(activity))
        // A purchased user opens the screen with no plan chosen.
        assertEquals(listOf(false, false, false, false), marks(launch()))
    }

    @Test
    fun withoutAStoreContinueAsksForNothing() {
        val activity = launch()
        // Without a fake store, billingReady stays false.
        assertFalse(activity.billingReady)
        click(activity.binding.button2)
        click(activity.binding.button5)
        // Choosing a plan and continuing then leaves productId empty and loads no skuDetails.
        assertEquals("", activity.productId)
        assertEquals(null, activity.skuDetails)
    }
}
