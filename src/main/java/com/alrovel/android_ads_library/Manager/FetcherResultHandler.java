package com.alrovel.android_ads_library.Manager;

import android.util.Log;

import functions.FunctionOne;

import rewarded.RewardedAd;

import binders.PlaceholderBinder;

import runtime.UnitResult;

import typeutil.FunctionBase;

public final class FetcherResultHandler extends FunctionBase implements FunctionOne {
    public final AdsProvider<Object>.Fetcher<Object> fetcher;

    @Override
    public final Object invoke(Object ad) {
        // Stored before the callback runs, so a later ON_DESTROY can release this ad.
        this.fetcher.ad = ad;
        Log.d("callback_test", ": " + ad + " " + String.valueOf(this.fetcher.placeholder));
        // RewardedAd is tested first, so an ad that is both types is bound once, through that
        // branch.
        if (ad instanceof RewardedAd) {
            ((RewardedAd) ad).bindPlaceholder(this.fetcher.placeholder);
        } else if (ad instanceof PlaceholderBinder) {
            ((PlaceholderBinder) ad).bindPlaceholder(this.fetcher.placeholder);
        }
        this.fetcher.callback.onSuccess(ad);
        return UnitResult.INSTANCE;
    }

    public FetcherResultHandler(AdsProvider<Object>.Fetcher<Object> fetcher) {
        // Arity 1 matches the single argument of invoke.
        super(1);
        this.fetcher = fetcher;

    }



}
