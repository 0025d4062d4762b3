/*
 * Logs a fragment strict-mode violation at error level, with the given tag added to the message.
 * It then rethrows the violation, which as a RuntimeException propagates out of run to whatever
 * thread executes the task.
 */
package fragment.strictmode;

import android.util.Log;

import typeutil.Intrinsics;

public final class PenaltyDeathTask implements Runnable {
    public final String tag;
    public final FragmentViolation violation;

    public PenaltyDeathTask(final String tag, final FragmentViolation violation) {
        this.tag = tag;
        this.violation = violation;
    }

    @Override
    public final void run() {
        final String tag = this.tag;
        final FragmentViolation violation = this.violation;
        Intrinsics.checkParameterIsNotNull("$violation", violation);
        Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in " + tag, (Throwable)violation);
        throw violation;
    }
}
