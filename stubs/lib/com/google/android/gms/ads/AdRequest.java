// Stand-in for Google Mobile Ads' AdRequest (play-services-ads is not served here).
// Only the members the app calls: AdRequest.Builder().build().
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
