package perf.init;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.firebase.FirebaseApp;
import com.google.firebase.StartupTime;
import com.google.firebase.perf.application.AppStateMonitor;
import com.google.firebase.perf.config.ConfigResolver;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.google.firebase.perf.session.SessionManager;
import com.google.firebase.perf.transport.TransportManager;
import com.google.firebase.perf.util.Clock;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Sets up app-start tracing and gauge collection on construction. Each registration is guarded by
 * a flag, so building this more than once does not register callbacks twice.
 */
public final class PerformanceInitializer {

    public PerformanceInitializer(
            FirebaseApp appProvider, StartupTime transportFactory, Executor executor) {
        Context applicationContext = appProvider.getApplicationContext();
        ConfigResolver appState = ConfigResolver.getInstance();
        Context appContext2 = applicationContext;
        appState.setApplicationContext(appContext2);

        AppStateMonitor appStateMonitor = AppStateMonitor.getInstance();
        // The flag's check and set happen under the monitor's lock, so callbacks are registered at most
        // once. It stays false when the application context is not an Application, so a later call
        // can retry.
        synchronized (appStateMonitor) {
            if (!appStateMonitor.isRegisteredForLifecycleCallbacks) {
                Context context = applicationContext.getApplicationContext();
                if (context instanceof Application) {
                    ((Application) context).registerActivityLifecycleCallbacks(appStateMonitor);
                    appStateMonitor.isRegisteredForLifecycleCallbacks = true;
                }
            }
        }

        ForegroundListener foregroundListener = new ForegroundListener();
        // The listener list is changed only while holding its own lock.
        synchronized (appStateMonitor.appColdStartSubscribers) {
            appStateMonitor.appColdStartSubscribers.add(foregroundListener);
        }

        // Without a startup time no app-start trace is created or scheduled, but gauge
        // collection still starts below.
        if (transportFactory != null) {
            AppStartTrace appStartTrace;
            if (AppStartTrace.instance != null) {
                appStartTrace = AppStartTrace.instance;
            } else {
                TransportManager instance = TransportManager.getInstance();
                Clock clock = new Clock();
                // Lazily creates the shared trace with double-checked locking.
                if (AppStartTrace.instance == null) {
                    synchronized (AppStartTrace.class) {
                        if (AppStartTrace.instance == null) {
                            // The executor has no core threads and at most one worker, which stops
                            // after AppStartTrace.MAX_LATENCY_BEFORE_UI_INIT + 10 seconds idle.
                            AppStartTrace.instance =
                                    new AppStartTrace(
                                            instance,
                                            clock,
                                            ConfigResolver.getInstance(),
                                            new ThreadPoolExecutor(
                                                    0,
                                                    1,
                                                    AppStartTrace.MAX_LATENCY_BEFORE_UI_INIT + 10L,
                                                    TimeUnit.SECONDS,
                                                    new LinkedBlockingQueue<Runnable>()));
                        }
                    }
                }
                appStartTrace = AppStartTrace.instance;
            }

            // The registered flag is checked under the trace's lock, so registration happens once. The
            // flags and the context are set only when the context is an Application.
            synchronized (appStartTrace) {
                if (!appStartTrace.isRegisteredForLifecycleCallbacks) {
                    ProcessLifecycleOwner.get().getLifecycle().addObserver(appStartTrace);
                    Context appContext = applicationContext.getApplicationContext();
                    if (appContext instanceof Application) {
                        ((Application) appContext).registerActivityLifecycleCallbacks(appStartTrace);
                        // The background flag is ORed, so once true it stays true.
                        appStartTrace.isStartedFromBackground = appStartTrace.isStartedFromBackground || AppStartTrace.isAnyAppProcessInForeground(appContext);
                        appStartTrace.isRegisteredForLifecycleCallbacks = true;
                        appStartTrace.appContext = appContext;
                    }
                }
            }
            // The background check is submitted even when registration was skipped above.
            executor.execute(new AppStartTrace.StartFromBackgroundRunnable(appStartTrace));
        }
        SessionManager.getInstance().initializeGaugeCollection();
    }
}
