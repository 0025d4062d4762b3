/*
 * A JobSupport that starts active and completes on cancellation. Its supervisor flag, returned by
 * getHandlesException, is fixed in the constructor. It is true when any ancestor reached through
 * ChildHandleNode parent handles reports handlesException, and false otherwise.
 */
package coroutines;

import kotlinx.coroutines.ChildHandle;
import kotlinx.coroutines.ChildHandleNode;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobNode;
import kotlinx.coroutines.JobSupport;

public class SupervisorJobImpl extends JobSupport {
    public final boolean supervisor;

    @Override
    public final boolean getHandlesException$kotlinx_coroutines_core() {
        return this.supervisor;
    }

    @Override
    public final boolean getOnCancelComplete$kotlinx_coroutines_core() {

        return true;
    }

    public SupervisorJobImpl(Job parent) {
        super(true);
        boolean result = true;
        this.initParentJob(parent);
        ChildHandle handle = this.getParentHandle$kotlinx_coroutines_core();
        JobNode node;
        if (handle instanceof ChildHandleNode) {
            node = (ChildHandleNode) handle;
        } else {
            node = null;
        }
        // Walk up the parent chain looking for a supervising job.
        if (node != null) {
            // Example: parent A reports false and A's parent B reports true, so the flag is true.
            // If no ancestor reports true, or a handle is not a ChildHandleNode, the walk ends and
            // the flag is false.
            do {
                JobSupport job = node.getJob();
                if (job.getHandlesException$kotlinx_coroutines_core()) {
                    this.supervisor = result;
                    return;
                }
                ChildHandle parentHandle = job.getParentHandle$kotlinx_coroutines_core();
                if (parentHandle instanceof ChildHandleNode) {
                    node = (ChildHandleNode) parentHandle;
                } else {
                    node = null;
                }
            } while (node != null);
        }
        result = false;
        this.supervisor = result;
    }
}
