/*
 * AdsProvider for interstitial ads. Each loadAd call builds a fresh AdRequest and starts an
 * InterstitialAd load for this provider's context and unit id, then routes the result to the two
 * callbacks. Success passes the ad itself; failure passes only the error's message string, which
 * is the String that AdLoadFailedHandler and FetchFailedHandler cast their argument to.
 */
package ads.provider;

import android.content.Context;

import com.google.android.gms.ads.LoadAdError;

import com.google.android.gms.ads.AdRequest;

import kotlin.jvm.functions.Function1;

import com.alrovel.android_ads_library.Manager.AdsProvider;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import kotlin.Unit;

import typeutil.Intrinsics;

public final class NativeAdProvider extends AdsProvider<InterstitialAd> {
    @Override
    public final void loadAd(final Function1<? super InterstitialAd, Unit> onLoaded, final Function1<? super String, Unit> onFailed) {
    AdRequest request = new AdRequest.Builder().build();
    InterstitialAd.load(this.context, this.unitId, request, new InterstitialAdLoadCallback() {
        @Override
        public void onAdFailedToLoad(final LoadAdError error) {
            final Function1 callback = onFailed;
            String message = error.getMessage();
            Intrinsics.checkExpressionValueIsNotNull("adError.message", message);
            callback.invoke(message);
        }
        
        @Override
        public void onAdLoaded(final InterstitialAd ad) {
            onLoaded.invoke(ad);
        }
    });
    }

    public NativeAdProvider(final Context context, final String unitId, final AdRequest.Builder configuration, final AdsListener loader) {
        // The superclass gets the arguments first. The checks that follow throw on a null context,
        // unitId or configuration, while loader may be null because the handlers test the listener
        // before using it.
        super(context, unitId, configuration, loader);
        Intrinsics.checkParameterIsNotNull("context", context);
        Intrinsics.checkParameterIsNotNull("unitId", unitId);
        Intrinsics.checkParameterIsNotNull("configuration", configuration);
    }
}
