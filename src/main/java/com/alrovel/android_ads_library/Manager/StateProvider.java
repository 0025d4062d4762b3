/*
 * Zero-argument function, given to NativeAdFetchHandler, that reports whether the fetcher's last
 * lifecycle event was ON_DESTROY.
 */
package com.alrovel.android_ads_library.Manager;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class StateProvider extends Lambda implements Function0 {
    public final AdsProvider<Object>.Fetcher<Object> fetcher;

    @Override
    public final Object invoke() {
        // Reads the flag on each call, boxed as a Boolean, so it reflects the latest event.
        return fetcher.destroyed;
    }

    public StateProvider(AdsProvider<Object>.Fetcher<Object> fetcher) {
        super(0);
        this.fetcher = fetcher;

    }


}
