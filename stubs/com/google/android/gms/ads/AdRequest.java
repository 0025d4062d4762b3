// Stand-in for the Google Mobile Ads SDK's com.google.android.gms.ads.AdRequest (the SDK is not
// served here): a request carries nothing, there is no ad server to send it to.
package com.google.android.gms.ads;

public class AdRequest {
    protected AdRequest(Builder builder) {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
