// Stand-in for Google Mobile Ads' LoadAdError (play-services-ads is not served here).
// The stand-in ad service never fails, so nothing creates one; the callers only name the type.
package com.google.android.gms.ads;

public class LoadAdError {
}
