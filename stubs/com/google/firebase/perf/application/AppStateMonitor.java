package com.google.firebase.perf.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for Firebase Performance's AppStateMonitor: watches the activities, and on the first
 * activity resumed after a cold start tells the cold-start subscribers.
 */
public class AppStateMonitor implements Application.ActivityLifecycleCallbacks {
    private static AppStateMonitor instance;
    public boolean isRegisteredForLifecycleCallbacks;
    public final Set<AppColdStartCallback> appColdStartSubscribers = new HashSet<>();
    private final Set<Activity> resumed = new HashSet<>();
    private boolean isColdStart = true;

    public interface AppColdStartCallback {
        void onAppColdStart();
    }

    public static synchronized AppStateMonitor getInstance() {
        if (instance == null) {
            instance = new AppStateMonitor();
        }
        return instance;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (resumed.isEmpty() && isColdStart) {
            isColdStart = false;
            synchronized (appColdStartSubscribers) {
                for (AppColdStartCallback subscriber : appColdStartSubscribers) {
                    subscriber.onAppColdStart();
                }
            }
        }
        resumed.add(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        resumed.remove(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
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
