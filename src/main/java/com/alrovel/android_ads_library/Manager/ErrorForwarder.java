package com.alrovel.android_ads_library.Manager;

import functions.FunctionOne;

import runtime.UnitResult;

import typeutil.Checks;
import typeutil.FunctionBase;

public final class ErrorForwarder extends FunctionBase implements FunctionOne {
    public final AdsProvider<Object>.Fetcher<Object> fetcher;

    @Override
    public final Object invoke(Object message) {
        // A non-String message fails the cast with ClassCastException before the null check runs.
        Checks.checkNotNull("message", (String) message);
        // Failures only reach onError, and fetcher.ad is left unchanged.
        this.fetcher.callback.onError((String) message);
        return UnitResult.INSTANCE;
    }

    public ErrorForwarder(AdsProvider<Object>.Fetcher<Object> fetcher) {
        super(1);
        this.fetcher = fetcher;

    }


}
