package androidx.activity.result;

import androidx.activity.result.contract.ActivityResultContract;

import java.util.Map;

/**
 * Delivers a result produced synchronously by a contract, looked up by request code.
 */
public final class e_2 implements Runnable {
    public final ActivityResultRegistry s;
    public final int q;
    public final ActivityResultContract.SynchronousResult r;

    public e_2(ActivityResultRegistry registry, int requestCode, ActivityResultContract.SynchronousResult result) {
        this.s = registry;
        this.q = requestCode;
        this.r = result;
    }

    @Override
    public final void run() {
        ActivityResultRegistry registry = this.s;
        int requestCode = this.q;
        Object value = this.r.getValue();
        String key = null;
        for (Map.Entry<String, Integer> entry : registry.mKeyToRc.entrySet()) {
            if (entry.getValue() == requestCode) key = entry.getKey();
        }
        // An unknown request code drops the result.
        if (key != null) {
            // A registered entry always holds its callback.
            if (registry.mKeyToCallback.get(key) != null) {
                    // The callback fires only if the key is still marked launched. Removing it
                    // makes delivery happen at most once per launch.
                    if (registry.mLaunchedKeys.remove(key)) {
                        registry.dispatchResult(requestCode, value);
                    }
                    // With a callback present, the result is never stored, even when it was not
                    // delivered.
                    return;
            }
            // No callback registered yet: keep the result until one is
            registry.mPendingResults.remove(key);
            registry.mParsedPendingResults.put(key, value);
        }
    }
}
