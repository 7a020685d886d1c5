/*
 * Drives the NewInApp subscription screen under Robolectric, with a FakeBillingClient written by
 * reflection into its private billingClient field after setup. The subscribe button opens an
 * AlertDialog of periods. Picking an item queries that SKU, and the positive button launches the
 * billing flow. onPurchasesUpdated is then called directly, as the store would call it, and the
 * test checks the acknowledgement, the IS_PURCHESED flag, the dialogs shown and the restart of
 * MainActivity. The fake goes in only after setup, so anything the screen does with its own client
 * during creation runs before the fake is in place.
 */
package com.quasavan.imagetextreader.inapp

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.quasavan.imagetextreader.Constents
import com.quasavan.imagetextreader.MainActivity
import com.quasavan.imagetextreader.R
import com.quasavan.imagetextreader.prefrence.MySharPrefrance
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

/** Subscription through NewInApp: periods, SKU, billing flow, acknowledgement, cancel link. */
@RunWith(RobolectricTestRunner::class)
class NewInAppTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The cast throws if the stored value is not a Boolean.
     */
    private fun paid() = MySharPrefrance.getStoreValus(10000001, Constents.IS_PURCHESED, context) as Boolean

    /** Starts the screen; a given store then stands in for the one this machine lacks. */
    private fun launch(store: FakeBillingClient? = null): NewInApp {
        val activity = Robolectric.buildActivity(NewInApp::class.java).setup().get()
        idle()
        if (store != null) {
            // Reflection on the field name; renaming billingClient makes this throw
            // NoSuchFieldException.
            NewInApp::class.java.getDeclaredField("billingClient").apply { isAccessible = true }.set(activity, store)
        }
        return activity
    }

    private fun openPeriods(activity: NewInApp): AlertDialog {
        activity.binding.btnSubscribe.performClick()
        idle()
        // The period list is taken to be the most recent AlertDialog.
        return ShadowAlertDialog.getLatestAlertDialog()
    }

    /**
     * Option labels are read from the list adapter in the order they are shown.
     */
    private fun options(dialog: AlertDialog) =
        (0 until dialog.listView.adapter.count).map { dialog.listView.adapter.getItem(it).toString() }

    private fun choose(dialog: AlertDialog, index: Int) {
        // Selecting an item happens on click, before any button is pressed.
        shadowOf(dialog).clickOnItem(index)
        idle()
    }

    private fun press(dialog: AlertDialog, button: Int) {
        dialog.getButton(button).performClick()
        idle()
    }

    @Test
    fun theChosenPeriodIsBoughtAcknowledgedAndHomeRestarts() {
        val store = FakeBillingClient(setOf("year"))
        val activity = launch(store)
        assertEquals(View.GONE, activity.binding.tvCancelSubs.visibility)

        val dialog = openPeriods(activity)
        // Four periods for a user who owns none; index 3 is the yearly one.
        assertEquals(listOf("Monthly \$3", "Three months \$13", "Six months \$20", "Yearly \$33"), options(dialog))
        choose(dialog, 3)
        // Selecting the item alone queries its SKU, as a subscription type, before the buy button
        // is pressed.
        assertEquals(listOf("year"), store.queried)
        assertEquals(listOf(BillingClient.SkuType.SUBS), store.queriedTypes)
        press(dialog, DialogInterface.BUTTON_POSITIVE)
        assertEquals(listOf("year"), store.launched)

        // An OK update with one new, unacknowledged purchase gets its token acknowledged, sets the
        // paid flag and shows the success dialog.
        activity.onPurchasesUpdated(billingResult(BillingResponseCode.OK), mutableListOf(purchase("year", "token-1")))
        idle()
        assertEquals(listOf("token-1"), store.acknowledged)
        assertTrue(paid())
        val done = ShadowDialog.getLatestDialog()
        assertEquals(context.getString(R.string.you_have_subribed_sucessfully),
            done.findViewById<TextView>(R.id.tvSubHeading).text.toString())
        done.findViewById<View>(R.id.btnOk).performClick()
        idle()
        val home = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, home.component!!.className)
        // The flags must be exactly these two, so home starts in a fresh task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, home.flags)
    }

    @Test
    fun aSubscriberIsOfferedTheOtherThreePeriodsAndTheCancelLink() {
        // The user already owns the quarterly subscription, already acknowledged; only "year" is
        // offered.
        val store = FakeBillingClient(setOf("year"), listOf(purchase("quarter", "token-0", acknowledged = true)))
        val activity = launch(store)
        // What onBillingSetupFinished runs once a store is connected.
        NewInApp::class.java.getDeclaredMethod("getHistory").apply { isAccessible = true }.invoke(activity)
        idle()
        // An owned purchase found by getHistory sets the paid flag and shows the
        // already-subscribed message.
        assertTrue(paid())
        assertEquals(context.getString(R.string.you_have_alredy_subribed_sucessfully),
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvSubHeading).text.toString())

        val dialog = openPeriods(activity)
        // The owned quarterly period is left out of the list, so index 2 is now the yearly one,
        // and the title changes to the update prompt.
        assertEquals(listOf("Monthly \$3", "Six months \$20", "Yearly \$33"), options(dialog))
        assertEquals(context.getString(R.string.subscription_update_prompt),
            shadowOf(dialog).title.toString())
        choose(dialog, 2)
        press(dialog, DialogInterface.BUTTON_POSITIVE)
        assertEquals(listOf("year"), store.launched)

        // The paid flag stored by getHistory persists, so a new screen with no fake injected shows
        // the cancel link.
        val again = launch()
        assertEquals(View.VISIBLE, again.binding.tvCancelSubs.visibility)
        again.binding.tvCancelSubs.performClick()
        val page = shadowOf(again).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, page.action)
        assertEquals(Uri.parse("https://play.google.com/store/account/subscriptions"), page.data)
    }

    @Test
    fun withoutAStoreNothingIsBought() {
        val activity = launch()
        val dialog = openPeriods(activity)
        // Without an injected store, choosing and confirming a period starts nothing and leaves
        // the flag unset.
        choose(dialog, 0)
        press(dialog, DialogInterface.BUTTON_POSITIVE)
        assertNull(shadowOf(activity).nextStartedActivity)
        assertFalse(paid())
    }

    @Test
    fun aChoiceWhoseSkuDidNotComeBackBuysNothing() {
        // The monthly SKU comes back, the yearly one does not.
        val store = FakeBillingClient(setOf("month"))
        val activity = launch(store)
        val first = openPeriods(activity)
        choose(first, 0)
        // Month's details come back, but the choice is backed out of with the negative button.
        press(first, DialogInterface.BUTTON_NEGATIVE)

        val second = openPeriods(activity)
        choose(second, 3)
        // Year is queried but not offered. Confirming it launches nothing, and the month details
        // fetched earlier are not used in its place.
        press(second, DialogInterface.BUTTON_POSITIVE)
        assertEquals(listOf("month", "year"), store.queried)
        assertEquals(emptyList<String>(), store.launched)
    }

    @Test
    fun cancelledPendingOrAcknowledgedPurchasesSetNothing() {
        val store = FakeBillingClient(emptySet())
        val activity = launch(store)
        // A USER_CANCELED result is ignored even though it carries a purchase.
        activity.onPurchasesUpdated(billingResult(BillingResponseCode.USER_CANCELED),
            mutableListOf(purchase("month", "token-1")))
        // With an OK result, a pending purchase and one already acknowledged are both skipped:
        // nothing is acknowledged and the flag stays false.
        activity.onPurchasesUpdated(billingResult(BillingResponseCode.OK), mutableListOf(
            purchase("month", "token-2", purchaseState = 4),
            purchase("month", "token-3", acknowledged = true)))
        idle()
        assertEquals(emptyList<String>(), store.acknowledged)
        assertFalse(paid())
    }
}
