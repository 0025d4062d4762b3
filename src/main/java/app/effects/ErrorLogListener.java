/*
 * LottieListener for failures that only logs the throwable at debug level under the tag
 * check_something.
 */
package app.effects;

import android.util.Log;

import com.airbnb.lottie.LottieListener;

public final class ErrorLogListener implements LottieListener<Throwable> {
    @Override
    public final void onResult(Throwable obj) {
        Log.d("check_something", "bind: " + (Throwable) obj);
    }
}
