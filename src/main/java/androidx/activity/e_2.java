package androidx.activity;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultRegistry;

import contract.ResultContract;

/**
 * Delivers a result produced synchronously by a contract, looked up by request code.
 */
public final class e_2 implements Runnable {
    public final ComponentActivity$b s;
    public final int q;
    public final ResultContract.ImmediateResult r;

    public e_2(ComponentActivity$b registry, int requestCode, ResultContract.ImmediateResult result) {
        this.s = registry;
        this.q = requestCode;
        this.r = result;
    }

    @Override
    public final void run() {
        ActivityResultRegistry registry = this.s;
        int requestCode = this.q;
        Object value = this.r.value;
        String key = (String) registry.mRcToKey.get(requestCode);
        // An unknown request code drops the result.
        if (key != null) {
            ActivityResultRegistry.CallbackAndContract callbackAndContract =
                    (ActivityResultRegistry.CallbackAndContract) registry.mKeyToCallback.get(key);
            if (callbackAndContract != null) {
                ActivityResultCallback callback = callbackAndContract.mCallback;
                if (callback != null) {
                    // The callback fires only if the key is still marked launched. Removing it
                    // makes delivery happen at most once per launch.
                    if (registry.mLaunchedKeys.remove(key)) {
                        callback.onActivityResult(value);
                    }
                    // With a callback present, the result is never stored, even when it was not
                    // delivered.
                    return;
                }
            }
            // No callback registered yet: keep the result until one is
            registry.mPendingResults.remove(key);
            registry.mParsedPendingResults.put(key, value);
        }
    }
}
