package com.alrovel.android_ads_library.Manager;

import functions.ArgumentsProvider;

import typeutil.FunctionBase;

public final class StateProvider extends FunctionBase implements ArgumentsProvider {
    public final AdsProvider<Object>.Fetcher<Object> fetcher;

    @Override
    public final Object invoke() {
        // Boxed Boolean. It is true only while the last lifecycle event seen was ON_DESTROY.
        return fetcher.destroyed;
    }

    public StateProvider(AdsProvider<Object>.Fetcher<Object> fetcher) {
        // Zero arity, since invoke takes no arguments.
        super(0);
        this.fetcher = fetcher;

    }


}
