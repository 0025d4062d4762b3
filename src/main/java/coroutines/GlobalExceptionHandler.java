/*
 * Reports a coroutine exception to each CoroutineExceptionHandler that ServiceLoader finds when
 * the class loads. It then reports the exception to the current thread's uncaught-exception
 * handler. If a handler itself throws, that is reported to the same uncaught handler right away,
 * and the loop moves on to the remaining handlers.
 */
package coroutines;

import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.internal.DiagnosticCoroutineContextException;
import kotlin.ExceptionsKt;
import kotlinx.coroutines.CoroutineExceptionHandler;
import java.util.ServiceLoader;

import java.util.List;

public final class GlobalExceptionHandler {
    public static final List<CoroutineExceptionHandler> handlers;

    static {
        handlers = CollectionsKt.toList(ServiceLoader.load(CoroutineExceptionHandler.class, CoroutineExceptionHandler.class.getClassLoader()));
    }

    public static final void handleCoroutineException(CoroutineContext context, Throwable exception) {
        for (CoroutineExceptionHandler handler : handlers) {
            try {
                handler.handleException(context, exception);
            } catch (Throwable handlerException) {
                Thread thread = Thread.currentThread();
                Thread.UncaughtExceptionHandler hook = thread.getUncaughtExceptionHandler();
                Throwable reported;
                // If the handler rethrew the same exception, it is reported as is, because a
                // Throwable cannot suppress itself.
                if (exception == handlerException) {
                    reported = exception;
                } else {
                    reported = new RuntimeException("Exception while trying to handle coroutine exception", handlerException);
                    ExceptionsKt.addSuppressed(reported, exception);
                }

                hook.uncaughtException(thread, reported);
            }
        }

        Thread currentThread = Thread.currentThread();

        // Attaches the context as a suppressed diagnostic; if that fails, the failure is dropped
        // and reporting goes on.
        try {
            ExceptionsKt.addSuppressed(exception, new DiagnosticCoroutineContextException(context));
        } catch (Throwable suppressFailure) {
            ResultKt.createFailure(suppressFailure);
        }

        Thread.UncaughtExceptionHandler hook = currentThread.getUncaughtExceptionHandler();
        hook.uncaughtException(currentThread, exception);
    }
}
