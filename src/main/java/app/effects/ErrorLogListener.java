package app.effects;

import android.util.Log;

import com.airbnb.lottie.LottieListener;

public final class ErrorLogListener implements LottieListener<Throwable> {
    @Override
    public final void onResult(Throwable obj) {
        Log.d("check_something", "bind: " + obj);
    }
}
