/*
 * Delivers an ad loaded during a fetch to onAdLoaded, but only when isFetching returns false at
 * that moment. Otherwise the ad is dropped and nothing is logged.
 */
package ads.provider;

import android.util.Log;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import kotlin.jvm.internal.Lambda;

public final class NativeAdFetchHandler extends Lambda implements Function1 {
    public final Function0<Boolean> isFetching;
    public final Function1<Object, Unit> onAdLoaded;

    public NativeAdFetchHandler(final com.alrovel.android_ads_library.Manager.StateProvider argIsFetching, final com.alrovel.android_ads_library.Manager.FetcherResultHandler argOnAdLoaded) {
        super(1);
        this.isFetching = argIsFetching;
        this.onAdLoaded = argOnAdLoaded;
    }

    @Override
    public final Object invoke(Object ad) {
        // The supplier is asked again on every invocation, so its answer at the time of the load
        // decides whether the ad is delivered.
        if (!(boolean)this.isFetching.invoke()) {
            Log.d("NativeAdsBuilder", "ad loaded on fetch: ");
            this.onAdLoaded.invoke(ad);
        }
        return Unit.INSTANCE;
    }
}
