package ads.provider;

import android.content.Context;

import adsdk.AdError;
import adsdk.AdRequest;

import config.AdRequestBuilder;

import functions.FunctionOne;

import com.alrovel.android_ads_library.Manager.AdsProvider;

import fullscreen.FullScreenAd;
import fullscreen.FullScreenAdLoadCallback;

import result.UnitResult;

import typeutil.Intrinsics;

/**
 * Loads full-screen ads for unitId and adapts the SDK callbacks to the provider's onLoaded and
 * onFailed functions.
 */
public final class NativeAdProvider extends AdsProvider<FullScreenAd> {
    @Override
    public final void loadAd(final FunctionOne<? super FullScreenAd, UnitResult> onLoaded, final FunctionOne<? super String, UnitResult> onFailed) {
    AdRequest request = new AdRequest((new AdRequest.Builder()));
    // Each call issues one request with a default AdRequest; results arrive only through the
    // callback.
    FullScreenAd.load(this.context, this.unitId, request, new FullScreenAdLoadCallback() {
        @Override
        public void onAdFailedToLoad(final AdError error) {
            final FunctionOne callback = onFailed;
            String message = error.message;
            // A null error message throws here instead of reaching onFailed.
            Intrinsics.checkExpressionValueIsNotNull("adError.message", message);
            callback.invoke(message);
        }
        
        @Override
        public void onAdLoaded(final Object ad) {
            final FunctionOne callback = onLoaded;
            // The cast throws ClassCastException if the SDK hands back another type.
            callback.invoke((FullScreenAd) ad);
        }
    });
    }

    public NativeAdProvider(final Context context, final String unitId, final AdRequestBuilder configuration, final AdsListener loader) {
        // super runs before the null checks; loader is never checked and may be null.
        super(context, unitId, configuration, loader);
        Intrinsics.checkParameterIsNotNull("context", context);
        Intrinsics.checkParameterIsNotNull("unitId", unitId);
        Intrinsics.checkParameterIsNotNull("configuration", configuration);
    }
}
