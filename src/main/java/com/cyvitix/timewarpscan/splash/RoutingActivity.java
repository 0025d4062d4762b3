/*
 * Shows the system splash screen and decides when to open MainActivity; the splash is held until
 * this activity finishes. Without a connection, opening is posted with no delay. Otherwise a
 * RoutingViewModel publishes the connection state, and once it reports true the activity observes
 * the load-finished LiveData, whose emission opens MainActivity 1.5 s later through
 * RoutingTimeoutCallback. An 8 s timeout opens it regardless, and the shared navigated flag stops
 * that callback and the timeout from both navigating. onCreate also raises a launch counter up to
 * 3 and resets a fileSaved preference.
 */
package com.cyvitix.timewarpscan.splash;

import kotlin.jvm.internal.Lambda;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import app.support.ConnectivityUtils;

import typeutil.k_2;

import com.cyvitix.timewarpscan.MainActivity;
import com.cyvitix.timewarpscan.TimeWarpScanApplication;

import androidx.core.splashscreen.SplashScreen;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import viewmodel.RoutingViewModel;

public final class RoutingActivity extends AppCompatActivity {

    public static final int DEFAULT_INT = 0;
    /**
     * Set in onCreate; the connectivity handler reads this field when the LiveData emits.
     */
    public RoutingViewModel viewModel;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity.
     */
    public Handler handler = new Handler();
    /**
     * Set by whichever of the timeout runnable or RoutingTimeoutCallback runs first; both check
     * it, so those two paths start MainActivity only once.
     */
    public boolean navigated;
    /**
     * Fallback delay in milliseconds; if the load never finishes, MainActivity opens after 8 s.
     */
    public final int splashDelayMillis = 8000;
    public final Runnable timeoutRunnable = new Runnable() {
        @Override
        public final void run() {
            if (!navigated){
                // No extra delay, since the timeout has already waited 8 s.
                navigateToMain(0L);
                navigated = true;
            }
        }
    };

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        SplashScreen splashScreen = SplashScreen.installSplashScreen(this);
        // This activity has no content of its own: the splash stays until MainActivity opens.
        splashScreen.setKeepOnScreenCondition(() -> true);
        super.onCreate(savedInstanceState);

        // Navigation is posted to the main looper, so the rest of onCreate still runs first.
        if (!ConnectivityUtils.isConnected(this)) {
            navigateToMain(0L);
        }

        // Detects a launcher intent (MAIN action, LAUNCHER category) arriving when this activity
        // is not the task root, meaning a task already exists; finishing here ends this copy
        // before any navigation is scheduled.
        boolean relaunched = !this.isTaskRoot() && this.getIntent().hasCategory("android.intent.category.LAUNCHER") && k_2.a("android.intent.action.MAIN", this.getIntent().getAction());
        if(relaunched){
            finish();
            return;
        }

        /*ViewModel with Internet Listen*/
        this.viewModel = new ViewModelProvider(this).get(RoutingViewModel.class);

        // The timeout is started before connectivity is observed, so it covers the case where no
        // observer ever fires.
        final Handler handler = this.handler;
        if (handler != null) {
            handler.postDelayed(this.timeoutRunnable, (long)splashDelayMillis);
        }

        RoutingViewModel vm = this.viewModel;
        if (vm != null) {
            // Seeds the LiveData with the current state so the observer below receives a value as
            // soon as it becomes active.
            vm.connectionState.setValue(ConnectivityUtils.isConnected(vm.context));

                LiveData isLoadingData = vm.connectionState;
                if (isLoadingData != null) {
                    final class ConnectivityHandler extends Lambda implements Function1 {
                        @Override
                        public final Object invoke(Object isConnected) {
                            // A false value does nothing, which leaves navigation to the 8 s
                            // timeout.
                            if ((Boolean) isConnected) {
                                try {
                                    RoutingViewModel model = viewModel;
                                    if (model != null) {
                                        LiveData liveData = model.getLoadFinished();
                                        if (liveData != null) {
                                            // RoutingTimeoutCallback sets navigated and delays
                                            // navigation by 1.5 s, so a later timeout does
                                            // nothing.
                                            liveData.observe(RoutingActivity.this, new RoutingObserver(new RoutingTimeoutCallback(RoutingActivity.this)));
                                        }
                                    }
                                } catch (IllegalStateException | ExceptionInInitializerError ignored){
                                    // navigation falls back to the timeout
                                }
                            }
                            return Unit.INSTANCE;
                        }

                        public ConnectivityHandler() {
                            super(1);
                        }
                    }
                    // RoutingObserver wraps the Kotlin function as a LiveData Observer, and
                    // observation is tied to this activity's lifecycle.
                    isLoadingData.observe(this, new RoutingObserver(new ConnectivityHandler()));
                }
        }

        if (this.viewModel != null) {
            Context context = TimeWarpScanApplication.appContext;
            // Reads the counter only when the application context is set; otherwise it counts as
            // 0.
            int counter = context != null ? PreferenceManager.getDefaultSharedPreferences(context).getInt("saveCounter", DEFAULT_INT) : 0;
            // Example: a stored 2 becomes 3 on this launch; from 3 onward it is no longer
            // incremented.
            if (counter < 3) {
                Context appContext = TimeWarpScanApplication.appContext;
                if (appContext != null) {
                    SharedPreferences sh = PreferenceManager.getDefaultSharedPreferences(appContext);
                    // Read again from the preferences before writing counter+1; apply() saves
                    // asynchronously.
                    counter = sh.getInt("saveCounter", DEFAULT_INT);
                    SharedPreferences.Editor editor = sh.edit();
                    editor.putInt("saveCounter", counter+1);
                    editor.apply();
                }
            }
            try{
                Context appContext = TimeWarpScanApplication.appContext;
                if (appContext != null) {
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(appContext).edit();
                    // Each launch that reaches here resets fileSaved to false.
                    editor.putBoolean("fileSaved", false);
                    editor.apply();
                }
            } catch (Exception exception){
                exception.printStackTrace();
            }
        }

    }

    /**
     * Posts to the main looper so that startActivity and finish run on the UI thread after delay
     * ms; finishing closes this activity and with it the held splash.
     */
    public final void navigateToMain(final long delay) {
        final Intent intent = new Intent();
        intent.setClass((Context)this, MainActivity.class);
        (new Handler(Looper.getMainLooper())).postDelayed(() -> {
            startActivity(intent);
            finish();
        }, delay);
    }

    @Override
    public final void onDestroy() {
        Handler handler = this.handler;
        if (handler != null) {
            // Removing the timeout stops it from firing after the activity is destroyed.
            handler.removeCallbacks(this.timeoutRunnable);
        }

        super.onDestroy();
    }
}
