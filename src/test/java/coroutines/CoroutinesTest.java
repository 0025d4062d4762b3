package coroutines;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.ExecutorsKt;
import kotlinx.coroutines.JobKt;
import kotlinx.coroutines.android.AndroidExceptionPreHandler;
import kotlinx.coroutines.internal.DiagnosticCoroutineContextException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CoroutinesTest {
    static final class TestCoroutine extends AbstractCoroutine<Object> {
        TestCoroutine(CoroutineContext context, boolean active) {
            super(context, active);
        }
    }

    @Test
    public void startModesRunTheBlockAndCompleteWithItsResult() {
        List<Thread> ran = new ArrayList<>();
        Function2<Object, Object, Object> block = (receiver, continuation) -> {
            ran.add(Thread.currentThread());
            return "done";
        };
        TestCoroutine undispatched = new TestCoroutine(EmptyCoroutineContext.INSTANCE, true);
        undispatched.startCoroutine(4, undispatched, block);
        assertEquals(List.of(Thread.currentThread()), ran);
        assertTrue(undispatched.isCompleted());
        assertEquals("done", undispatched.getCompletedInternal$kotlinx_coroutines_core());
        TestCoroutine lazy = new TestCoroutine(EmptyCoroutineContext.INSTANCE, false);
        lazy.startCoroutine(2, lazy, block);
        assertEquals(1, ran.size());
        assertFalse(lazy.isCompleted());
        // 1 and 3 go through the dispatcher.
        List<Runnable> tasks = new ArrayList<>();
        CoroutineContext queued = ExecutorsKt.from(tasks::add);
        TestCoroutine cancellable = new TestCoroutine(queued, true);
        cancellable.startCoroutine(1, cancellable, block);
        TestCoroutine atomic = new TestCoroutine(queued, true);
        atomic.startCoroutine(3, atomic, block);
        assertEquals(1, ran.size());
        assertEquals(2, tasks.size());
        tasks.forEach(Runnable::run);
        assertEquals(3, ran.size());
        assertEquals("done", atomic.getCompletedInternal$kotlinx_coroutines_core());
        IllegalStateException failure = new IllegalStateException("boom");
        TestCoroutine failed = new TestCoroutine(Dispatchers.getUnconfined(), true);
        failed.startCoroutine(4, failed, (receiver, continuation) -> {
            throw failure;
        });
        assertTrue(failed.isCancelled());
        assertSame(failure, failed.getCompletionExceptionOrNull());
    }

    @Test
    public void supervisorFlagFollowsTheParentChain() {
        assertFalse(new SupervisorJobImpl(null).supervisor);
        assertFalse(new SupervisorJobImpl(JobKt.Job(JobKt.Job(null))).supervisor);
        TestCoroutine coroutine = new TestCoroutine(EmptyCoroutineContext.INSTANCE, true);
        assertTrue(new SupervisorJobImpl(coroutine).supervisor);
        assertTrue(new SupervisorJobImpl(JobKt.Job(coroutine)).supervisor);
    }

    @Test
    public void globalHandlerPassesTheExceptionToLoadedHandlersAndTheThread() {
        assertTrue(GlobalExceptionHandler.handlers.stream().anyMatch(h -> h instanceof AndroidExceptionPreHandler));
        List<Throwable> reported = new ArrayList<>();
        Thread thread = Thread.currentThread();
        Thread.UncaughtExceptionHandler previous = thread.getUncaughtExceptionHandler();
        thread.setUncaughtExceptionHandler((t, e) -> reported.add(e));
        RuntimeException failure = new RuntimeException("lost");
        try {
            GlobalExceptionHandler.handleCoroutineException(EmptyCoroutineContext.INSTANCE, failure);
        } finally {
            thread.setUncaughtExceptionHandler(previous);
        }
        assertEquals(List.of(failure), reported);
        assertTrue(failure.getSuppressed()[0] instanceof DiagnosticCoroutineContextException);
    }
}
