package com.google.firebase.perf.metrics;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.LifecycleObserver;

import com.google.firebase.perf.config.ConfigResolver;
import com.google.firebase.perf.transport.TransportManager;
import com.google.firebase.perf.util.Clock;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for Firebase Performance's AppStartTrace: notes when the first activity is created,
 * and whether the app started in the background (no activity before the first UI task ran).
 */
public class AppStartTrace implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    public static final long MAX_LATENCY_BEFORE_UI_INIT = TimeUnit.MINUTES.toMicros(1);
    public static volatile AppStartTrace instance;
    public final TransportManager transportManager;
    public final Clock clock;
    public final ConfigResolver configResolver;
    public final ExecutorService executorService;
    public boolean isRegisteredForLifecycleCallbacks;
    public boolean isStartedFromBackground;
    public Context appContext;
    public Long onCreateTime;

    public AppStartTrace(TransportManager transportManager, Clock clock, ConfigResolver configResolver,
            ExecutorService executorService) {
        this.transportManager = transportManager;
        this.clock = clock;
        this.configResolver = configResolver;
        this.executorService = executorService;
    }

    /** Whether a process of this app is in the foreground. */
    public static boolean isAnyAppProcessInForeground(Context appContext) {
        ActivityManager activityManager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager == null ? null : activityManager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        String name = appContext.getPackageName();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && (process.processName.equals(name) || process.processName.startsWith(name + ":"))) {
                return true;
            }
        }
        return false;
    }

    /** Posted to the UI thread: when it runs before any activity was created, the start was in the background. */
    public static class StartFromBackgroundRunnable implements Runnable {
        private final AppStartTrace trace;

        public StartFromBackgroundRunnable(AppStartTrace trace) {
            this.trace = trace;
        }

        @Override
        public void run() {
            if (trace.onCreateTime == null) {
                trace.isStartedFromBackground = true;
            }
        }
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (onCreateTime == null && !isStartedFromBackground) {
            onCreateTime = clock.getTimeMicros();
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
