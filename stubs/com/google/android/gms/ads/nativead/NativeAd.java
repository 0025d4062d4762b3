// Stand-in for the Google Mobile Ads SDK's com.google.android.gms.ads.nativead.NativeAd (the SDK is
// not served here); nothing here loads one.
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {
    public abstract void destroy();
}
