package ads.provider;

import android.util.Log;

import functions.ArgumentsProvider;
import functions.FunctionOne;

import result.UnitResult;

import typeutil.FunctionBase;

/**
 * Forwards a loaded ad only while no fetch is in progress; otherwise the ad is dropped, and Unit
 * is returned either way.
 */
public final class NativeAdFetchHandler extends FunctionBase implements FunctionOne {
    public final ArgumentsProvider<Boolean> isFetching;
    public final FunctionOne<Object, UnitResult> onAdLoaded;

    public NativeAdFetchHandler(final com.alrovel.android_ads_library.Manager.StateProvider argIsFetching, final com.alrovel.android_ads_library.Manager.FetcherResultHandler argOnAdLoaded) {
        super(1);
        this.isFetching = (ArgumentsProvider<Boolean>)argIsFetching;
        this.onAdLoaded = (FunctionOne<Object, UnitResult>)argOnAdLoaded;
    }

    @Override
    public final Object invoke(Object ad) {
        // The result is unboxed, so a null from isFetching throws NullPointerException.
        if (!(boolean)this.isFetching.invoke()) {
            Log.d("NativeAdsBuilder", "ad loaded on fetch: ");
            this.onAdLoaded.invoke(ad);
        }
        return UnitResult.INSTANCE;
    }
}
