package coroutines;

import androidx.lifecycle.Results;
import common.Lists;
import contexts.CoroutineContext;
import diagnostics.DiagnosticException;
import loaders.Loaders;
import loaders.ServiceLoaders;
import platform.Platform;

import java.util.List;

public final class GlobalExceptionHandler {
    public static final List<CoroutineExceptionHandler> handlers;

    static {
        handlers = Lists.listOf(ServiceLoaders.load(Loaders.loaderFor(Platform.current())));
    }

    /**
     * Passes the exception to every loaded handler. A handler that throws is reported to the
     * thread's uncaught handler, wrapped unless it rethrew the same exception. The exception then
     * always goes to the current thread's uncaught handler.
     */
    public static final void handleCoroutineException(CoroutineContext context, Throwable exception) {
        for (CoroutineExceptionHandler handler : handlers) {
            try {
                handler.handleException(context, exception);
            } catch (Throwable handlerException) {
                Thread thread = Thread.currentThread();
                Thread.UncaughtExceptionHandler hook = thread.getUncaughtExceptionHandler();
                Throwable reported;
                if (exception == handlerException) {
                    reported = exception;
                } else {
                    reported = new RuntimeException("Exception while trying to handle coroutine exception", handlerException);
                    Exceptions.addSuppressed(reported, exception);
                }

                hook.uncaughtException(thread, reported);
            }
        }

        Thread currentThread = Thread.currentThread();

        try {
            // Attaches the context as a suppressed diagnostic. Any failure while doing this is
            // swallowed so the exception is still reported.
            Exceptions.addSuppressed(exception, new DiagnosticException(context));
        } catch (Throwable suppressFailure) {
            Results.failure(suppressFailure);
        }

        Thread.UncaughtExceptionHandler hook = currentThread.getUncaughtExceptionHandler();
        hook.uncaughtException(currentThread, exception);
    }
}
