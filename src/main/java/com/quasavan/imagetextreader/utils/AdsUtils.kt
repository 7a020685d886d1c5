/*
 * Keeps at most one interstitial and one reward video loaded, in companion fields that every
 * screen shares. A load is skipped while an ad is still held. Showing an ad clears its field
 * first, and dismissing it starts the next load. Interstitials are never loaded or shown once the
 * store's purchase flag is true, but reward videos ignore that flag. A reward reaches the listener
 * stored for the activity that showed the video. The listeners sit in a WeakHashMap, so finished
 * screens drop out on their own.
 */
package com.quasavan.imagetextreader.utils

import android.app.Activity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.quasavan.imagetextreader.Constents
import com.quasavan.imagetextreader.R
import com.quasavan.imagetextreader.prefrence.MySharPrefrance
import java.util.WeakHashMap

class AdsUtils {
    companion object {
        /**
         * Null while nothing is loaded, and also from a show until the next successful load.
         */
        private var interstitialAd: InterstitialAd? = null
        private var rewardedAd: RewardedAd? = null
        // Each screen hears only the rewards of the videos it shows itself.
        private val rewardListeners = WeakHashMap<Activity, RewardListener>()

        /**
         * Starts the ad SDK and loads an interstitial for unpaid users.
         */
        fun initializeAdds(activity: Activity) {
            MobileAds.initialize(activity)
            loadInterstitialAds(activity)
        }

        /**
         * Reads the stored Constents.IS_PURCHESED flag and casts the result to Boolean.
         */
        private fun isPurchesed(activity: Activity): Boolean {
            return MySharPrefrance.getStoreValus(10000001, Constents.IS_PURCHESED, activity) as Boolean
        }

        private fun loadInterstitialAds(activity: Activity) {
            // The null check stops a second load while an ad is already held.
            if (isPurchesed(activity) || interstitialAd != null) return
            InterstitialAd.load(
                activity,
                activity.getString(R.string.interstitial_ad_id),
                AdRequest.Builder().build(),
                object : InterstitialAdLoadCallback() {
                    override fun onAdLoaded(ad: InterstitialAd) {
                        interstitialAd = ad
                    }

                    override fun onAdFailedToLoad(error: LoadAdError) {
                        // A failed load leaves the field null, so the next showInterstitialAds
                        // call tries to load again.
                        interstitialAd = null
                    }
                })
        }

        /**
         * Shows the loaded interstitial to unpaid users; one is loaded for next time either way.
         */
        fun showInterstitialAds(activity: Activity) {
            if (isPurchesed(activity)) return
            val ad = interstitialAd
            // With no ad ready, nothing is shown this time; only a load is started for a later
            // call.
            if (ad == null) {
                loadInterstitialAds(activity)
                return
            }
            // Cleared before showing, so the same ad is never shown twice and the load in the
            // dismiss callback is not skipped by the null check.
            interstitialAd = null
            ad.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    loadInterstitialAds(activity)
                }
            }
            ad.show(activity)
        }

        /**
         * Unlike the interstitial, this loads whether or not the user has purchased.
         */
        fun loadRewardAds(activity: Activity) {
            if (rewardedAd != null) return
            RewardedAd.load(
                activity,
                activity.getString(R.string.reward_ad_id),
                AdRequest.Builder().build(),
                object : RewardedAdLoadCallback() {
                    override fun onAdLoaded(ad: RewardedAd) {
                        rewardedAd = ad
                    }

                    override fun onAdFailedToLoad(error: LoadAdError) {
                        rewardedAd = null
                    }
                })
        }

        /**
         * Registers the screen's listener for the rewards of the videos it shows, and loads a video.
         */
        fun rewardAd(activity: Activity, listener: RewardListener) {
            // Replaces any listener the same activity registered before; the weak key lets a
            // destroyed activity's entry be dropped.
            rewardListeners[activity] = listener
            loadRewardAds(activity)
        }

        /**
         * Shows the loaded reward video; the screen's listener hears the reward. With no video
         * loaded yet the listener is told it failed and a video is loaded.
         */
        fun showRewardVedio(activity: Activity) {
            val ad = rewardedAd
            if (ad == null) {
                // An activity that never registered through rewardAd gets no message here.
                rewardListeners[activity]?.showRewardAdFailMessage()
                loadRewardAds(activity)
                return
            }
            rewardedAd = null
            ad.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    loadRewardAds(activity)
                }
            }
            ad.show(activity) {
                // The listener is looked up when the reward arrives, so the activity's current
                // listener is the one that hears it.
                rewardListeners[activity]?.callOnRewardedVideoCompleted()
            }
        }
    }

    /**
     * Implemented by screens that give something for a watched video: one method runs when the
     * reward is earned, the other when no video was ready.
     */
    interface RewardListener {
        fun callOnRewardedVideoCompleted()
        fun showRewardAdFailMessage()
    }
}
