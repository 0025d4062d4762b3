/*
 * Failure function for a Fetcher: it casts the message to String, checks it, and forwards it to
 * the fetcher's callback onError, returning Unit.
 */
package com.alrovel.android_ads_library.Manager;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import typeutil.Checks;
import kotlin.jvm.internal.Lambda;

public final class ErrorForwarder extends Lambda implements Function1 {
    public final AdsProvider<Object>.Fetcher<Object> fetcher;

    @Override
    public final Object invoke(Object message) {
        // A non-String argument throws ClassCastException here, so the callback never runs.
        Checks.checkNotNull("message", (String) message);
        this.fetcher.callback.onError((String) message);
        return Unit.INSTANCE;
    }

    public ErrorForwarder(AdsProvider<Object>.Fetcher<Object> fetcher) {
        // Declares an arity of one to Lambda.
        super(1);
        this.fetcher = fetcher;

    }


}
