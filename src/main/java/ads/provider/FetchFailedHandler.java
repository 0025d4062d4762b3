package ads.provider;

import android.util.Log;

import functions.FunctionOne;

import result.UnitResult;

import typeutil.FunctionBase;
import typeutil.Intrinsics;

/**
 * Logs a fetch failure and passes the message to onError; a null or non-String argument throws
 * before anything is logged.
 */
public final class FetchFailedHandler extends FunctionBase implements FunctionOne {
    public final FunctionOne<String, UnitResult> onError;

    public FetchFailedHandler(final com.alrovel.android_ads_library.Manager.ErrorForwarder argOnError) {
        super(1);
        this.onError = (FunctionOne<String, UnitResult>)argOnError;
    }

    @Override
    public final Object invoke(Object error) {
        final String message = (String)error;
        Intrinsics.checkParameterIsNotNull("message", message);
        Log.d("NativeAdsBuilder", "ad load failed on fetch:");
        this.onError.invoke(message);
        return UnitResult.INSTANCE;
    }
}
