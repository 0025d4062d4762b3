package coroutines;

public class SupervisorJobImpl extends JobSupport {
    public final boolean supervisor;

    @Override
    public final boolean isSupervisor() {
        return this.supervisor;
    }

    /**
     * Always true for this class.
     */
    @Override
    public final boolean isAssociated() {

        return true;
    }

    /**
     * supervisor is true if any job along the chain of ChildNode parent handles reports
     * isSupervisor(). Otherwise, including when there is no such handle, it is false.
     */
    public SupervisorJobImpl(Job parent) {
        super(true);
        boolean result = true;
        this.initParentJob(parent);
        ChildHandle handle = this.getParentHandle();
        JobNodeBase node;
        if (handle instanceof ChildNode) {
            node = (ChildNode) handle;
        } else {
            node = null;
        }
        // Walk up the parent chain looking for a supervising job.
        if (node != null) {
            do {
                JobSupport job = node.getJob();
                if (job.isSupervisor()) {
                    this.supervisor = result;
                    return;
                }
                ChildHandle parentHandle = job.getParentHandle();
                if (parentHandle instanceof ChildNode) {
                    node = (ChildNode) parentHandle;
                } else {
                    node = null;
                }
            } while (node != null);
        }
        result = false;
        this.supervisor = result;
    }
}
