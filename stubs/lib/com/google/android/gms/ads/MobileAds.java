// Stand-in for Google Mobile Ads' MobileAds (play-services-ads is not served here).
// There is no ad service to start, so initialize has nothing to do.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context) {
    }
}
