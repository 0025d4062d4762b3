/*
 * Runs one of four kinds of deferred work, chosen by kind, casting payload and extra to the pair
 * each kind expects. The pairs are a strict-mode policy and violation, an event-handler map entry
 * and an event, a task and its error handler, or a crash-report queue and a latch.
 */
package fragment.strictmode;

import android.database.SQLException;

import typeutil.Intrinsics;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

import events.Event;
import events.EventHandler;

import executor.TaskExecutor;
import executor.TaskExecutor$DefaultErrorHandler;

import report.CrashReport;

import runtime.SendContext;
import runtime.TransportImpl;
import runtime.TransportService;

import sending.ReportQueue;

import transport.Priority;
import transport.Transport;

public final class DispatchTask implements Runnable {
    public final Object payload;
    public final Object extra;

    public DispatchTask(final Object argPayload, final int arg_kind, final Object argExtra) {
        this.kind = arg_kind;
        this.payload = argPayload;
        this.extra = argExtra;
    }

    public final int kind;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                final FragmentStrictMode.Policy policy = (FragmentStrictMode.Policy) this.payload;
                final FragmentViolation violation = (FragmentViolation) this.extra;
                Intrinsics.checkParameterIsNotNull("$policy", policy);
                Intrinsics.checkParameterIsNotNull("$violation", violation);
                policy.getClass();
                throw null;
            case 1:
                final Map.Entry entry = (Map.Entry) this.payload;
                final Event event = (Event) this.extra;
                ((EventHandler) entry.getKey()).handle(event);
                break;
            case 2:
                final Runnable task = (Runnable) this.payload;
                final TaskExecutor.ErrorHandler handler = (TaskExecutor.ErrorHandler) this.extra;
                // An Exception from the task goes to the error handler instead of escaping run;
                // Errors still propagate.
                try {
                    task.run();
                }
                catch (Exception e) {
                    ((TaskExecutor$DefaultErrorHandler) handler).onError(e);
                }
                break;
            default:
                final ReportQueue queue = (ReportQueue) this.payload;
                final CountDownLatch latch = (CountDownLatch) this.extra;
                queue.getClass();
                try {
                    final Transport<CrashReport> transport = queue.transport;
                    final Priority priority = Priority.HIGHEST;
                    // Only a TransportImpl carries a sendContext. The upload runs with that
                    // context raised to HIGHEST priority.
                    if (transport instanceof TransportImpl) {
                        final SendContext context = ((TransportImpl) transport).sendContext.withPriority(priority);
                        TransportService.getInstance().uploader.upload(context, 1);
                    } else {
                        throw new IllegalArgumentException("Expected instance of TransportImpl.");
                    }
                }
                catch (final SQLException ex) {}
                // This releases any thread waiting on the latch once the upload attempt has
                // finished.
                latch.countDown();
                break;
        }
    }
}
