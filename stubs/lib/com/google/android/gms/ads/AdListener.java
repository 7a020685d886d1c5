// Stand-in for Google Mobile Ads' AdListener (play-services-ads is not served here).
// Callers subclass it and override what they need; every callback does nothing by default.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
