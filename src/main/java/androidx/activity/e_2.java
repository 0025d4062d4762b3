/*
 * Runnable that hands a synchronous activity result to a registry, dispatching the result's value
 * under the stored request code.
 */
package androidx.activity;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultRegistry;

import androidx.activity.result.contract.ActivityResultContract;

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
        // The value is read only when run executes, not at construction, so it is taken on
        // whichever thread runs this.
        Object value = this.r.getValue();
        registry.dispatchResult(requestCode, value);
    }
}
