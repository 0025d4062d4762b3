// Stand-in for the Google Mobile Ads SDK's MobileAds (play-services-ads, not served here; ads come
// from an ad service): initialisation runs once per process and completes at once.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private static boolean initialized;

    public static synchronized void initialize(Context context) {
        if (!initialized) {
            initialized = true;
            android.util.Log.i("Ads", "Mobile Ads initialized for " + context.getPackageName());
        }
    }
}
