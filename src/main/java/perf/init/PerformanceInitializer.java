/*
 * Constructor-only setup that connects Firebase Performance monitoring to the app. After calling b
 * on appProvider, it takes the application Context from it, passes that context into the h9.a_2
 * state, registers the g9.a_2 monitor for activity lifecycle callbacks, and adds a
 * ForegroundListener to it. When transportFactory is non-null, it also gets or creates the shared
 * AppStartTrace, registers it for lifecycle callbacks and hands a startup task to the given
 * executor. Gauge collection starts in either case.
 */
package perf.init;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.o0_2;
import androidx.lifecycle.x;

import b7.i_2;

import com.google.firebase.perf.metrics.AppStartTrace;
import com.google.firebase.perf.session.SessionManager;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import q9.k_2;

public final class PerformanceInitializer {

    public PerformanceInitializer(
            b7.e_2 appProvider, i_2 transportFactory, Executor executor) {
        appProvider.b();
        Context applicationContext = appProvider.a;
        h9.a_2 appState = h9.a_2.e();
        Context appContext2 = applicationContext;
        h9.a_2.d.b = k_2.a(appContext2);
        appState.c.b(appContext2);

        g9.a_2 appStateMonitor = g9.a_2.a();
        synchronized (appStateMonitor) {
            // F, checked under the monitor's lock, keeps repeated construction from registering
            // the callbacks twice. It stays false, so registration is tried again next time, when
            // the context is not an Application.
            if (!appStateMonitor.F) {
                Context context = applicationContext.getApplicationContext();
                if (context instanceof Application) {
                    ((Application) context).registerActivityLifecycleCallbacks(appStateMonitor);
                    appStateMonitor.F = true;
                }
            }
        }

        ForegroundListener foregroundListener = new ForegroundListener();
        // Adding to w locks on the set itself.
        synchronized (appStateMonitor.w) {
            appStateMonitor.w.add(foregroundListener);
        }

        if (transportFactory != null) {
            AppStartTrace appStartTrace;
            // The unlocked read is a fast path; the locked check below still decides which thread
            // creates the instance.
            if (AppStartTrace.O != null) {
                appStartTrace = AppStartTrace.O;
            } else {
                p9.f_2 instance = p9.f_2.I;
                o0_2 clock = new o0_2();
                // Lazily creates the shared trace with double-checked locking.
                if (AppStartTrace.O == null) {
                    synchronized (AppStartTrace.class) {
                        if (AppStartTrace.O == null) {
                            AppStartTrace.O =
                                    new AppStartTrace(
                                            instance,
                                            clock,
                                            h9.a_2.e(),
                                            new ThreadPoolExecutor(
                                                    0,
                                                    1,
                                                    AppStartTrace.N + 10L,
                                                    TimeUnit.SECONDS,
                                                    new LinkedBlockingQueue<Runnable>()));
                        }
                    }
                }
                appStartTrace = AppStartTrace.O;
            }

            synchronized (appStartTrace) {
                // q makes this registration happen once per trace, and it is set only when the
                // context is an Application.
                if (!appStartTrace.q) {
                    x.y.v.a(appStartTrace);
                    Context appContext = applicationContext.getApplicationContext();
                    if (appContext instanceof Application) {
                        ((Application) appContext).registerActivityLifecycleCallbacks(appStartTrace);
                        // Once L is true it stays true; otherwise it takes the result of
                        // AppStartTrace.i for the context.
                        appStartTrace.L = appStartTrace.L || AppStartTrace.i(appContext);
                        appStartTrace.q = true;
                        appStartTrace.v = appContext;
                    }
                }
            }
            // The startup task is queued even when the registration above was skipped.
            executor.execute(new AppStartTrace.b_2(appStartTrace));
        }
        SessionManager.getInstance().initializeGaugeCollection();
    }
}
