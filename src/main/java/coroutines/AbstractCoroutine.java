package coroutines;

import androidx.lifecycle.Results;
import common.DispatchedKt;
import common.UnmatchedBranchException;
import contexts.Continuation;
import contexts.CoroutineContext;
import diagnostics.CoroutineExceptions;
import errors.HandlerException;
import functions.Block;
import intrinsics.CoroutineUtils;
import typeutil.TypeCasts;
import results.Result;
import results.UnitResult;
import suspension.CoroutineSingletons;
import threadcontext.ThreadContextUtils;

/**
 * A job that is also its own continuation and scope. Its context is the parent context plus this
 * job.
 */
public abstract class AbstractCoroutine<T> extends JobSupport implements Continuation<T>, CoroutineScope {
    public final CoroutineContext context;

    @Override
    public final String cancellationExceptionMessage() {
        return this.getClass().getSimpleName() + " was cancelled";
    }

    public void afterCompletion(Object state) {
        this.resumeWithState(state);
    }

    /**
     * Mode 1 starts through the interceptor and can be cancelled. Mode 3 resumes through the
     * interceptor right away. Mode 4 runs the block on the calling thread with this context
     * installed. Mode 2 starts nothing.
     */
    public final void startCoroutine(int mode, AbstractCoroutine coroutine, Block block) {
        switch (mode) {
            case 0:
                throw null;
            case 1:
                try {
                    DispatchedKt.startCoroutineCancellable(CoroutineUtils.intercepted(CoroutineUtils.createCoroutineUnintercepted(coroutine, this, block)), UnitResult.VALUE, null);
                } catch (Throwable startFailure) {
                    // The coroutine is completed with the failure before the exception is
                    // rethrown.
                    this.resumeWith(Results.failure(startFailure));
                    throw startFailure;
                }
                break;
            case 2:
                // this mode starts nothing here
                break;
            case 3:
                CoroutineUtils.intercepted(CoroutineUtils.createCoroutineUnintercepted(coroutine, this, block)).resumeWith(UnitResult.VALUE);
                break;
            case 4:
                Object result;
                try {
                    CoroutineContext context = this.context;
                    // The thread context is restored in finally, so a throwing block does not
                    // leave it installed.
                    Object oldValue = ThreadContextUtils.updateThreadContext(context, null);

                    try {
                        TypeCasts.castToFunction(2, block);
                        result = block.invoke(coroutine, this);
                    } finally {
                        ThreadContextUtils.restoreThreadContext(context, oldValue);
                    }
                } catch (Throwable t) {
                    result = Results.failure(t);

                }
                // The suspended marker means there is no result yet, so nothing is completed here.
                if (result != CoroutineSingletons.COROUTINE_SUSPENDED) {
                    this.resumeWith(result);
                }
                break;
            default:
                throw new UnmatchedBranchException();
        }

    }

    @Override
    public final void resumeWith(Object result) {
        Throwable exception = Result.exceptionOrNull(result);
        // A failed result is wrapped as CompletedExceptionally. NO_RESULT means no final state was
        // produced, so afterCompletion is skipped.
        Object state = this.tryMakeCompleting(exception != null ? new CompletedExceptionally(exception, false) : result);
        if (state == CoroutineUtils.NO_RESULT) {
            return;
        }

        this.afterCompletion(state);
    }

    @Override
    public final void onStateChanged(Object state) {
        if (state instanceof CompletedExceptionally) {
            Throwable cause = ((CompletedExceptionally) state).cause;
        }
    }

    @Override
    public final boolean isActive() {
        return super.isActive();
    }

    @Override
    public final String stateString() {
        return super.stateString();
    }

    @Override
    public final CoroutineContext getContext() {
        return this.context;
    }

    @Override
    public final void handleCompletionException(HandlerException exception) {
        CoroutineExceptions.handle(this.context, exception);
    }

    /**
     * The parent job is linked before the context is built.
     */
    public AbstractCoroutine(CoroutineContext parentContext, boolean active) {
        super(active);
        this.initParentJob(parentContext.get(Job.Key.KEY));
        this.context = parentContext.plus(this);
    }

    @Override
    public final CoroutineContext getCoroutineContext() {
        return this.context;
    }
}
