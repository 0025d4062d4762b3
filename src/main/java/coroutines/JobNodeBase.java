/*
 * A handler node linked into a job's list. While it is the only handler it can also stand alone as
 * the job's entire state, and in that role it reports itself active with no list. dispose detaches
 * it in whichever form the job currently holds it. job must be assigned before dispose, getJob or
 * toString, or getJob throws.
 */
package coroutines;

import intrinsics.CoroutineUtils;
import typeutil.Intrinsics;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public abstract class JobNodeBase extends LinkedListNode implements DisposableHandle, Incomplete {
    public JobSupport job;

    @Override
    public final boolean isActive() {
        return true;
    }

    @Override
    public final NodeList getList() {
        return null;
    }

    @Override
    public final void dispose() {
        JobSupport owner = this.getJob();

        // A different node or a completed state means there is nothing to remove; an incomplete
        // state with a list means this node is unlinked from that list.
        while (true) {
            Object state = owner.getState();
            if (!(state instanceof JobNodeBase)) {
                if (state instanceof Incomplete && ((Incomplete) state).getList() != null) {
                    this.remove();
                }

                return;
            }
            if (state != this) {
                return;
            }
            // Replace this node as the job's state with the empty state.
            AtomicReferenceFieldUpdater updater = JobSupport.STATE_UPDATER;
            EmptyState empty = CoroutineUtils.EMPTY_ACTIVE;
            boolean replaced;
            while (true) {
                // If the swap fails while the state is unchanged, it is retried. If the state has
                // moved on, the outer loop reads it again and decides anew.
                if (updater.compareAndSet(owner, state, empty)) {
                    replaced = true;
                    break;
                }
                if (updater.get(owner) != state) {
                    replaced = false;
                    break;
                }
            }
            if (replaced) {
                return;
            }
        }
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + '@' + Exceptions.hexAddress(this) + "[job@" + Exceptions.hexAddress(getJob()) + ']';
    }

    public final JobSupport getJob() {
        JobSupport job = this.job;
        if (job == null) {
            Intrinsics.throwUninitialized("job");
            throw null;
        }

        return job;
    }
}
