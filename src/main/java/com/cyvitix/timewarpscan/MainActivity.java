/*
 * Hosts the navigation graph in R.id.nav_host_fragment and handles back presses. At the graph's
 * start destination, the first press only shows a toast and opens a 1.5 second window, and a
 * second press inside that window falls through to the default back handling. Before the base
 * context attaches, the font scale is pinned to 1.0. On creation the window and content view are
 * set up and the Mobile Ads SDK is started. handleBackPressOnUi lets a HostListener caller on any
 * thread run the default back handling on the UI thread.
 */
package com.cyvitix.timewarpscan;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.MobileAds;

import callbacks.HostListener;

import typeutil.k_2;

import androidx.core.app.ActivityCompat;

import androidx.navigation.Navigation;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

public final class MainActivity extends FragmentActivity implements HostListener {

    /**
     * Shared int constant, passed as the Toast duration argument in both toasts.
     */
    public static final int DEFAULT_INT = 0;
    /**
     * True while the exit window is open; it is set by the first back press at the start
     * destination and cleared by the runnable posted 1500 ms later.
     */
    public boolean exitPending;

    @Override
    public final void onBackPressed() {
        View view;
        // On API 28 and later the compat call does the lookup and throws if the view is missing;
        // older versions check for null by hand with the same message.
        if (Build.VERSION.SDK_INT >= 28) {
            view = ActivityCompat.requireViewById(this, R.id.nav_host_fragment);
        } else {
            view = findViewById(R.id.nav_host_fragment);
            if (view == null) {
                throw new IllegalArgumentException("ID does not reference a View inside this Activity");
            }
        }
        // the NavController is the first one found walking up from the host view
        NavController navController = Navigation.findNavController(view);
        if (navController == null) {
            throw new IllegalStateException("Activity " + this + " does not have a NavController set on " + R.id.nav_host_fragment);
        }
        NavDestination destination = navController.getCurrentDestination();
        k_2.b(destination);
        // The first press only arms the exit when the destination is the graph's start and no
        // exit is pending. Otherwise, including the second press within the delay, the press goes
        // to the default back handling.
        if (destination.getId() == navController.getGraph().getStartDestination() && !this.exitPending) {
            // Example: a press at t=0 arms the flag; a press at t=1000 ms sees exitPending true
            // and calls super; a press at t=2000 ms finds it cleared and arms it again.
            this.exitPending = true;
            Toast.makeText(this, "Press back again to exit!", DEFAULT_INT).show();
            // a second back press only exits within this delay
            new Handler(this.getMainLooper()).postDelayed(() -> exitPending = false, 1500L);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature has to be requested before content is added, so this comes before
        // setContentView.
        this.requestWindowFeature(1);
        this.getWindow().setFlags(1024, 1024);
        this.getWindow().getDecorView().setSystemUiVisibility(768);
        this.getWindow().setNavigationBarColor(0);
        this.setContentView(R.layout.activity_main);

        // Starts the Mobile Ads SDK; it initialises once per process.
        MobileAds.initialize(this);
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        Resources resources;
        Configuration configuration;
        if (newBase != null && (resources = newBase.getResources()) != null) {
            configuration = resources.getConfiguration();
        } else {
            configuration = null;
        }

        // Copies the incoming configuration with fontScale forced to 1.0, so text ignores the
        // system font size setting; the override is applied before super.attachBaseContext.
        Configuration override = new Configuration(configuration);
        override.fontScale = 1.0F;
        this.applyOverrideConfiguration(override);
        super.attachBaseContext(newBase);
    }

    @Override
    public final void handleBackPressOnUi() {
        // Posted to the UI thread because callers may be on another thread. It calls the inherited
        // back handling directly, so the double-press check in onBackPressed is skipped, and an
        // IllegalStateException is logged and shown as a toast instead of being rethrown.
        this.runOnUiThread(() -> {
            try {
                super.onBackPressed();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                Toast.makeText(this, "Sorry, Something went wrong.", DEFAULT_INT).show();
                return;
            }
        });
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
    }
}
