/*
 * Ad listener that, once an ad finishes loading, makes the given ad view the sole child of the
 * banner layout.
 */
package com.quasavan.imagetextreader.speakerscreen

import android.widget.LinearLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdView

class BannerAdLoadListener(
    private val bannerLayout: LinearLayout?,
    private val view: AdView?
) : AdListener() {
    override fun onAdLoaded() {
        super.onAdLoaded()
        // If either reference is null, a loaded ad changes nothing.
        if (bannerLayout != null && view != null) {
            bannerLayout.removeAllViews()
            bannerLayout.addView(view)
        }
    }
}
