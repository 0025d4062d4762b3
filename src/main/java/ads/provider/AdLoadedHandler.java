/*
 * Handles a successful ad load. It pushes the ad onto the provider's pendingAds and reports the
 * new count to the listener. It starts another load while the stack holds fewer than one ad, and
 * resets the retry delay so that later failures back off from a fixed start.
 */
package ads.provider;

import android.util.Log;

import kotlin.jvm.functions.Function1;

import com.alrovel.android_ads_library.Manager.AdsProvider;

import kotlin.Unit;

import kotlin.jvm.internal.Lambda;
import typeutil.Intrinsics;

public final class AdLoadedHandler extends Lambda implements Function1 {
    public final AdsProvider<Object> provider;

    public AdLoadedHandler(final AdsProvider<Object> argProvider) {
        super(1);
        this.provider = argProvider;
    }

    @Override
    public final Object invoke(Object ad) {
        this.provider.pendingAds.add(ad);
        AdsProvider<Object> loader = this.provider;
        final AdsListener listener = loader.loader;
        if (listener != null) {
            listener.onAdCountChanged(loader.pendingAds.size());
        }
        loader = this.provider;
        final int size = loader.pendingAds.size();
        loader.configuration.getClass();
        if (size < 1) {
            loader.loadAd(new AdLoadedHandler(loader), new AdLoadFailedHandler(loader));
        }

        Log.d("NativeAdsBuilder", Intrinsics.stringPlus("loadAd: ad loaded stack size : ", this.provider.pendingAds.size()));
        loader = this.provider;
        loader.configuration.getClass();
        // This undoes any doubling done by AdLoadFailedHandler, so the next failure retries after
        // 10000 ms, then 20000 ms, and so on.
        loader.delayMillis = 10000L;
        this.provider.getClass();

        return Unit.INSTANCE;
    }
}
