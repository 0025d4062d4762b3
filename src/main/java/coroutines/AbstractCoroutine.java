/*
 * Base for a coroutine that is both its own Job, through JobSupport, and the Continuation that
 * receives its body's result. The constructor attaches it under the Job found in the parent
 * context and stores that context plus itself. startCoroutine runs the body block in a way chosen
 * by mode. resumeWith turns each result into an attempt to complete the job.
 */
package coroutines;

import kotlin.ResultKt;
import kotlinx.coroutines.internal.DispatchedContinuationKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandlerKt;
import kotlinx.coroutines.JobSupport;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.internal.TypeIntrinsics;
import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.internal.ThreadContextKt;
import kotlinx.coroutines.CompletedExceptionally;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobSupportKt;

public abstract class AbstractCoroutine<T> extends JobSupport implements Continuation<T>, CoroutineScope {
    public final CoroutineContext context;

    @Override
    public final String cancellationExceptionMessage() {
        return this.getClass().getSimpleName() + " was cancelled";
    }

    public void afterCompletion(Object state) {
        super.afterCompletion(state);
    }

    /**
     * Modes 1 and 3 create the body as a continuation whose receiver is coroutine and whose
     * completion is this, intercepted through the context. Mode 1 resumes it cancellably; if
     * starting throws, it completes this with the failure and then rethrows. Mode 4 runs the block
     * directly on the caller's thread. Values outside 0 to 4 throw NoWhenBranchMatchedException.
     */
    public final void startCoroutine(int mode, AbstractCoroutine coroutine, Function2 block) {
        switch (mode) {
            case 0:
                throw null;
            case 1:
                try {
                    DispatchedContinuationKt.resumeCancellableWith(IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(block, coroutine, this)), Unit.INSTANCE, null);
                } catch (Throwable startFailure) {
                    this.resumeWith(ResultKt.createFailure(startFailure));
                    throw startFailure;
                }
                break;
            case 2:
                // this mode starts nothing here
                break;
            case 3:
                IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(block, coroutine, this)).resumeWith(Unit.INSTANCE);
                break;
            case 4:
                Object result;
                try {
                    CoroutineContext context = this.context;
                    // Installs this context's thread-local elements for the call and restores the
                    // previous values in finally, even if block throws.
                    Object oldValue = ThreadContextKt.updateThreadContext(context, null);

                    try {
                        TypeIntrinsics.beforeCheckcastToFunctionOfArity(block, 2);
                        result = block.invoke(coroutine, this);
                    } finally {
                        ThreadContextKt.restoreThreadContext(context, oldValue);
                    }
                } catch (Throwable t) {
                    result = ResultKt.createFailure(t);

                }
                // A suspended block resumes this later by itself; otherwise its return value or
                // caught failure completes the coroutine now.
                if (result != CoroutineSingletons.COROUTINE_SUSPENDED) {
                    this.resumeWith(result);
                }
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }

    }

    @Override
    public final void resumeWith(Object result) {
        // A Result.Failure becomes a CompletedExceptionally state; any other value is used as the
        // state directly.
        Throwable exception = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
        Object state = this.makeCompletingOnce$kotlinx_coroutines_core(exception != null ? new CompletedExceptionally(exception, false) : result);
        // The job is still waiting for children, so afterCompletion is not called here.
        if (state == JobSupportKt.COMPLETING_WAITING_CHILDREN) {
            return;
        }

        this.afterCompletion(state);
    }

    @Override
    public final void onCompletionInternal(Object state) {
        if (state instanceof CompletedExceptionally) {
            Throwable cause = ((CompletedExceptionally) state).cause;
        }
    }

    @Override
    public final boolean isActive() {
        return super.isActive();
    }

    @Override
    public final String nameString$kotlinx_coroutines_core() {
        return super.nameString$kotlinx_coroutines_core();
    }

    @Override
    public final CoroutineContext getContext() {
        return this.context;
    }

    @Override
    public final void handleOnCompletionException$kotlinx_coroutines_core(Throwable exception) {
        CoroutineExceptionHandlerKt.handleCoroutineException(this.context, exception);
    }

    /**
     * initParentJob runs before context is built. Adding this to parentContext replaces the
     * parent's Job under Job.Key, so code running in context sees this coroutine as its job.
     */
    public AbstractCoroutine(CoroutineContext parentContext, boolean active) {
        super(active);
        this.initParentJob(parentContext.get(Job.Key));
        this.context = parentContext.plus(this);
    }

    @Override
    public final CoroutineContext getCoroutineContext() {
        return this.context;
    }
}
