/*
 * Base for loading one ad per Fetcher through a subclass's loadAd, passing the outcome to a
 * listener and destroying native or banner ads when a lifecycle ends. Building a Fetcher starts a
 * load at once: it wraps itself in a destroyed-state query, a success handler and an error
 * forwarder, and hands them to loadAd through NativeAdFetchHandler and FetchFailedHandler. The
 * success handler stores the ad on the Fetcher, and onStateChanged reads that field to destroy it
 * on ON_DESTROY. The destroyed flag is shared state that StateProvider reads for the load path.
 */
package com.alrovel.android_ads_library.Manager;

import com.google.android.gms.ads.FullScreenContentCallback;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import ads.provider.AdsListener;
import ads.provider.BannerAdView;
import ads.provider.FetchFailedHandler;
import ads.provider.NativeAdFetchHandler;
import ads.provider.NativeAdView2;

import app.listeners.AdLoadListener;

import kotlin.jvm.functions.Function1;

import com.google.android.gms.ads.AdRequest;

import java.util.Stack;

import kotlin.Unit;

import typeutil.Checks;

/**
 * The type parameter is the ad object type that loadAd passes to its success function.
 */
public abstract class AdsProvider<adType>{
    public final Context context;
    public final String unitId;

    public final AdRequest.Builder configuration;
    public final AdsListener loader;
    public long delayMillis;
    public final Stack<adType> pendingAds;
    /**
     * Bound to the main looper, so anything posted to it runs on the UI thread.
     */
    public final Handler handler;

    /**
     * Context, unitId and configuration go through Checks.checkNotNull, but loader is stored
     * without a check and may be null.
     */
    public AdsProvider(Context context, String unitId, AdRequest.Builder configuration, AdsListener loader) {
        super();
        Checks.checkNotNull("context", context);
        Checks.checkNotNull("unitId", unitId);
        Checks.checkNotNull("configuration", configuration);
        this.context = context;
        this.unitId = unitId;
        this.configuration = configuration;
        this.loader = loader;
        pendingAds = new Stack<adType>();
        handler = new Handler(Looper.getMainLooper());
        // The first retry waits 10 s, as after a success (AdLoadedHandler).
        delayMillis = 10000L;
    }

    /**
     * Each subclass starts a load for unitId and reports either the ad through onAdLoaded or a
     * message through onAdFailedToLoad. Fetcher supplies wrapped handlers for both.
     */
    public abstract void loadAd(Function1<? super adType, Unit> onAdLoaded, Function1<? super String, Unit> onAdFailedToLoad);


    /**
     * onStateChanged runs only after this Fetcher is added to a Lifecycle as an observer.
     */
    public final class Fetcher<option> implements LifecycleEventObserver {
        /**
         * Rewritten on every lifecycle event. It is true only for ON_DESTROY and turns false again
         * on any later event.
         */
        public boolean destroyed;
        /**
         * Null until FetcherResultHandler stores a loaded ad.
         */
        public option ad;
        public final Callback<option> callback;
        /**
         * Set to null in the constructor and handed to rewarded or interstitial ads on success.
         */
        public final FullScreenContentCallback placeholder;

        public Fetcher(AdLoadListener callback) {
            super();
            // The listener must also implement Callback, or this cast throws ClassCastException
            // during construction.
            this.callback = (Callback<option>) callback;
            this.placeholder = null;

            final Fetcher<option> fetcher = this;
            // Null check on the configuration
            AdsProvider.this.configuration.getClass();
            // Every wrapper holds this same Fetcher, so the fields are assigned before they are
            // built. The casts to Object type arguments only widen generics.
            FetcherResultHandler callbacks = new FetcherResultHandler((AdsProvider<Object>.Fetcher<Object>) fetcher);
            ErrorForwarder failedHandler = new ErrorForwarder((AdsProvider<Object>.Fetcher<Object>) fetcher);
            StateProvider stateChecker = new StateProvider((AdsProvider<Object>.Fetcher<Object>) fetcher);
            // The load starts inside the constructor, so a loadAd that reports synchronously runs
            // the callback before the constructor returns.
            AdsProvider.this.loadAd(new NativeAdFetchHandler(stateChecker, callbacks), new FetchFailedHandler(failedHandler));
        }

        // Always fails; a fetcher needs a callback
        public Fetcher() {
            throw null;
        }


        @Override
        public final void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
            Log.d("NativeAdsBuilder", Checks.concat("onStateChanged: ", event));
            // Only ON_DESTROY releases an ad, and only if one has already arrived.
            final boolean finalDestroyed = event == Lifecycle.Event.ON_DESTROY;
            this.destroyed = finalDestroyed;
            if (finalDestroyed && this.ad != null) {
                // Only these two view types are destroyed here. A RewardedAd or InterstitialAd
                // stored in ad is left as it is.
                if (this.ad instanceof NativeAdView2) {
                    option adObject = this.ad;
                    ((NativeAdView2) adObject).getNativeAd().destroy();
                } else if (this.ad instanceof BannerAdView) {
                    option adObject = this.ad;
                    ((BannerAdView) adObject).getBannerAd().destroy();
                }
            }
        }
    }

    /**
     * onSuccess receives the loaded ad object, and onError receives the failure message passed to
     * FetchFailedHandler.
     */
    public interface Callback<AdType> {
        public void onSuccess(final AdType adObject);

        public void onError(final String errorMessage);

    }
}
