// Stand-in for the Google Mobile Ads SDK's banner view com.google.android.gms.ads.AdView (the SDK
// is not served here): a blank banner holds nothing to release.
package com.google.android.gms.ads;

public class AdView {
    public void destroy() {
    }
}
