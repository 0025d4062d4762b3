package app.effects;

import android.util.Log;

import animation.ResultListener;

public final class ErrorLogListener implements ResultListener {
    @Override
    public final void onResult(Object obj) {
        // obj must be a Throwable, or the cast throws.
        Log.d("check_something", "bind: " + (Throwable) obj);
    }
}
