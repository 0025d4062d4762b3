/*
 * Tests copies of kotlinx.coroutines pieces that live in this package: how SupervisorJobImpl
 * derives its supervisor flag from its parent chain, how GlobalExceptionHandler reports a failure
 * to the thread's uncaught-exception handler, and how AbstractCoroutine.startCoroutine runs its
 * block. The first argument of startCoroutine picks the start mode. With 4, the block's value or
 * exception completes the coroutine inside the call. With 1, the block waits until the
 * dispatcher's queued task runs.
 */
package coroutines;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.ExecutorsKt;
import kotlinx.coroutines.JobSupport;
import kotlinx.coroutines.internal.DiagnosticCoroutineContextException;

import org.junit.Test;

public class CoroutineCopiesTest {
    /**
     * AbstractCoroutine is abstract, so an empty anonymous subclass gives each test a fresh
     * coroutine on the given context.
     */
    private static AbstractCoroutine<Object> coroutine(CoroutineContext context) {
        return new AbstractCoroutine<Object>(context, true) {
        };
    }

    @Test
    public void supervisorFlagFollowsTheParentChain() {
        // With a null parent there is no chain to inherit from, so the flag is false.
        assertFalse(new SupervisorJobImpl(null).supervisor);
        // A plain JobSupport handles exceptions, so every job below it reports it too.
        assertTrue(new SupervisorJobImpl(new SupervisorJobImpl(new JobSupport(true))).supervisor);
    }

    @Test
    public void exceptionGoesToTheThreadsHandlerWithItsContextSuppressed() {
        Thread thread = Thread.currentThread();
        // The old handler is put back in the finally block, so later code on this thread is
        // unaffected even if the call throws.
        Thread.UncaughtExceptionHandler old = thread.getUncaughtExceptionHandler();
        List<Throwable> reported = new ArrayList<>();
        // Collecting into a list keeps every report; the pre-handler's may come first, which is
        // why the assertion below reads the last entry.
        thread.setUncaughtExceptionHandler((t, e) -> reported.add(e));
        RuntimeException failure = new RuntimeException("boom");
        try {
            GlobalExceptionHandler.handleCoroutineException(EmptyCoroutineContext.INSTANCE, failure);
        } finally {
            thread.setUncaughtExceptionHandler(old);
        }
        // Off a device kotlinx's Android pre-handler throws first; the exception itself comes last.
        assertSame(failure, reported.get(reported.size() - 1));
        // The coroutine context travels as the first suppressed exception of the failure itself.
        assertTrue(failure.getSuppressed()[0] instanceof DiagnosticCoroutineContextException);
    }

    @Test
    public void undispatchedStartCompletesWithTheBlocksResultOrItsFailure() {
        AbstractCoroutine<Object> done = coroutine(EmptyCoroutineContext.INSTANCE);
        done.startCoroutine(4, done, (receiver, completion) -> "result");
        assertEquals("result", done.getCompletedInternal$kotlinx_coroutines_core());
        AbstractCoroutine<Object> failed = coroutine(EmptyCoroutineContext.INSTANCE);
        IllegalStateException boom = new IllegalStateException();
        // A block that throws fails the coroutine with that same exception instance rather than
        // propagating it out of startCoroutine.
        failed.startCoroutine(4, failed, (receiver, completion) -> {
            throw boom;
        });
        assertSame(boom, failed.getCompletionExceptionOrNull());
    }

    @Test
    public void defaultStartRunsTheBlockOnTheDispatcher() {
        List<Runnable> tasks = new ArrayList<>();
        // The executor only queues tasks into the list, so nothing runs until the test runs it by
        // hand.
        AbstractCoroutine<Object> dispatched = coroutine(ExecutorsKt.from((Executor) tasks::add));
        dispatched.startCoroutine(1, dispatched, (receiver, completion) -> "dispatched");
        assertFalse(dispatched.isCompleted());
        // Running the one queued task is what executes the block and completes the coroutine.
        tasks.get(0).run();
        assertEquals("dispatched", dispatched.getCompletedInternal$kotlinx_coroutines_core());
    }
}
