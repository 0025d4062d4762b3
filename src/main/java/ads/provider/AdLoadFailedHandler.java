/*
 * Handles a failed ad load for an AdsProvider. It logs the message, schedules a retry through
 * DeferredTask kind 0 after the current delay, doubles that delay up to a ceiling, and forwards
 * the message to the provider's listener when one is set.
 */
package ads.provider;

import android.util.Log;

import kotlin.jvm.functions.Function1;

import com.alrovel.android_ads_library.Manager.AdsProvider;

import kotlin.Unit;

import kotlin.jvm.internal.Lambda;
import typeutil.Intrinsics;

public final class AdLoadFailedHandler extends Lambda implements Function1 {
    public final AdsProvider<Object> provider;

    public AdLoadFailedHandler(final AdsProvider<Object> argProvider) {
        super(1);
        this.provider = argProvider;
    }

    @Override
    public final Object invoke(Object error) {
        final String message = (String) error;
        Intrinsics.checkParameterIsNotNull("message", message);
        Log.d("NativeAdsBuilder", Intrinsics.stringPlus("onAdFailedToLoad: ", message));
        this.provider.configuration.getClass();
        AdsProvider<Object> loader = this.provider;
        // The retry is posted with the delay from before doubling, so starting from 10000 ms the
        // waits run 10 s, 20 s, 40 s, and so on.
        loader.handler.postDelayed(new DeferredTask(0, loader), loader.delayMillis);
        loader = this.provider;
        // Capped at 300000 ms: for example, 160000 doubles to 320000 and is clamped to 300000.
        loader.delayMillis = Math.min(loader.delayMillis * 2, 300000L);
        final AdsListener listener = this.provider.loader;
        if (listener != null) {
            listener.onAdLoadFailed(message);
        }

        return Unit.INSTANCE;
    }
}
