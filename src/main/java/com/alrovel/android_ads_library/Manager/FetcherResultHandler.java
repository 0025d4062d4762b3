/*
 * Success function for a Fetcher. It stores the loaded ad on the Fetcher so onStateChanged can
 * destroy it later. For rewarded or interstitial ads it first attaches the fetcher's full-screen
 * content callback, then forwards the ad to onSuccess.
 */
package com.alrovel.android_ads_library.Manager;

import android.util.Log;

import kotlin.jvm.functions.Function1;

import com.google.android.gms.ads.rewarded.RewardedAd;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import kotlin.Unit;

import kotlin.jvm.internal.Lambda;

public final class FetcherResultHandler extends Lambda implements Function1 {
    public final AdsProvider<Object>.Fetcher<Object> fetcher;

    @Override
    public final Object invoke(Object ad) {
        // Stored before onSuccess, so a lifecycle event fired from inside the callback already
        // sees the ad.
        this.fetcher.ad = ad;
        Log.d("callback_test", ": " + ad + " " + String.valueOf(this.fetcher.placeholder));
        // Ads of any other type get no full-screen content callback.
        if (ad instanceof RewardedAd) {
            ((RewardedAd) ad).setFullScreenContentCallback(this.fetcher.placeholder);
        } else if (ad instanceof InterstitialAd) {
            ((InterstitialAd) ad).setFullScreenContentCallback(this.fetcher.placeholder);
        }
        this.fetcher.callback.onSuccess(ad);
        return Unit.INSTANCE;
    }

    public FetcherResultHandler(AdsProvider<Object>.Fetcher<Object> fetcher) {
        // Declares an arity of one to Lambda.
        super(1);
        this.fetcher = fetcher;

    }



}
