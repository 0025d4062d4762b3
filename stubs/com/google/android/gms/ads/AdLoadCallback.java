// Stand-in for the Google Mobile Ads SDK's com.google.android.gms.ads.AdLoadCallback (the SDK is
// not served here): told once when an ad has loaded or failed to load.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError adError) {
    }
}
