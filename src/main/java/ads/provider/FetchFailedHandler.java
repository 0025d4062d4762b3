/*
 * Adapts a load failure during a fetch. It casts the error to its String message, logs a fixed
 * line that leaves out the message, and passes the message to the onError callback given at
 * construction.
 */
package ads.provider;

import android.util.Log;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import kotlin.jvm.internal.Lambda;
import typeutil.Intrinsics;

public final class FetchFailedHandler extends Lambda implements Function1 {
    public final Function1<String, Unit> onError;

    public FetchFailedHandler(final com.alrovel.android_ads_library.Manager.ErrorForwarder argOnError) {
        super(1);
        this.onError = argOnError;
    }

    @Override
    public final Object invoke(Object error) {
        final String message = (String)error;
        Intrinsics.checkParameterIsNotNull("message", message);
        Log.d("NativeAdsBuilder", "ad load failed on fetch:");
        this.onError.invoke(message);
        return Unit.INSTANCE;
    }
}
