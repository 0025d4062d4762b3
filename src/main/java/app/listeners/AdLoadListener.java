/*
 * Receives the result of an ad fetch for OutputPreviewFragment. A failure is only logged under the
 * fragment's TAG, while a loaded interstitial is stored in the fragment's rewardedAd field for
 * later use.
 */
package app.listeners;

import android.util.Log;

import com.alrovel.android_ads_library.Manager.AdsProvider;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.cyvitix.timewarpscan.fragments.OutputPreviewFragment;

public final class AdLoadListener implements AdsProvider.Callback {
    public final OutputPreviewFragment fragment;

    public AdLoadListener(OutputPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(String message) {
        cb.k_2.e("message", message);
        Log.d(this.fragment.TAG, "onAdFetchFailed: " + message);
    }

    @Override
    public void onSuccess(Object object) {
        // Any object other than an InterstitialAd throws ClassCastException here.
        final InterstitialAd rewardedAd = (InterstitialAd) object;
        cb.k_2.e("ad", rewardedAd);
        // Overwrites any ad held from an earlier fetch; a later onError leaves the stored ad in
        // place.
        this.fragment.rewardedAd = (rewardedAd);
    }
}
