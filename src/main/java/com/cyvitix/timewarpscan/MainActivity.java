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

import c4.q2_2;
import c4.r2_2;
import c4.r_2;
import c4.s2_2;
import c4.t2_2;

import callbacks.BackPressHandler;

import typeutil.k_2;

import d5.fl;
import d5.mt;
import d5.n20;
import d5.u20;
import d5.vj;

import ib.c_2;
import ib.c_2$a;
import ib.e_2;
import ib.h_2;
import ib.m_2;

import k1.c0_2;
import k1.d0_2;
import k1.l_2;
import k1.t_2;

/**
 * Single-activity host. At the start destination, back needs two presses to leave; anywhere else
 * it behaves normally.
 */
public final class MainActivity extends FragmentActivity implements BackPressHandler {

    public static final int DEFAULT_INT = 0;
    public boolean exitPending;

    @Override
    public final void onBackPressed() {
        View view;
        // Below API 28 a missing host view throws here instead of failing later in the controller
        // search.
        if (Build.VERSION.SDK_INT >= 28) {
            view = (View) a0.b_2.c_2.a(this, R.id.nav_host_fragment);
        } else {
            view = findViewById(R.id.nav_host_fragment);
            if (view == null) {
                throw new IllegalArgumentException("ID does not reference a View inside this Activity");
            }
        }
        // the NavController is the first one found walking up from the host view
        e_2 parents = h_2.A(view, c0_2.r);
        m_2 controllers = new m_2<>(parents, d0_2.r);
        c_2 nonNullControllers = new c_2<>(controllers);
        c_2$a iterator = new c_2$a(nonNullControllers);
        l_2 navController = (l_2) (!iterator.hasNext() ? null : iterator.next());
        if (navController == null) {
            throw new IllegalStateException("Activity " + this + " does not have a NavController set on " + R.id.nav_host_fragment);
        }
        t_2 destination = navController.f();
        k_2.b(destination);
        // The first press only arms the exit when the current destination's x equals h().B and no
        // exit is pending. Otherwise, including the second press within the delay, the press goes
        // to the default back handling.
        if (destination.x == navController.h().B && !this.exitPending) {
            this.exitPending = true;
            // 0 is Toast.LENGTH_SHORT.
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
        // requestWindowFeature must run before setContentView, otherwise Android throws.
        this.requestWindowFeature(1);
        this.getWindow().setFlags(1024, 1024);
        this.getWindow().getDecorView().setSystemUiVisibility(768);
        this.getWindow().setNavigationBarColor(0);
        this.setContentView(R.layout.activity_main);
        t2_2 adsManager = t2_2.b();
        // Only one caller gets past this block. The check and the setting of c happen under lock
        // a, and the activity returns early once c or d is set. The return only skips the setup
        // below, not the layout.
        synchronized (adsManager.a) {
            if (adsManager.c || adsManager.d) {
                return;
            }

            adsManager.c = true;
        }

        synchronized (adsManager.e) {
            try {
                // keeps the RemoteException handler valid for the calls below
                if (false) {
                    throw (RemoteException) null;
                }
                adsManager.a(this);
                adsManager.f.s3(new s2_2(adsManager));
                adsManager.f.o3(new mt());
                adsManager.g.getClass();
                adsManager.g.getClass();
            } catch (RemoteException e) {
                u20.h("MobileAdsSettingManager initialization failed", e);
            }

            vj.a(this);
            // Three paths, chosen by flags: background executor a, executor b, or directly on this
            // (main) thread.
            if ((Boolean) fl.a.d() && (Boolean) r_2.d.c.a(vj.J8)) {
                u20.b("Initializing on bg thread");
                n20.a.execute(new q2_2(adsManager, this));
            } else if ((Boolean) fl.b.d() && (Boolean) r_2.d.c.a(vj.J8)) {
                n20.b.execute(new r2_2(adsManager, this));
            } else {
                u20.b("Initializing on calling thread");
                adsManager.d(this);
            }

        }
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        // Pins fontScale to 1.0 so the system font size setting cannot resize this activity's
        // text.
        Resources resources;
        Configuration configuration;
        if (newBase != null && (resources = newBase.getResources()) != null) {
            configuration = resources.getConfiguration();
        } else {
            configuration = null;
        }

        Configuration override = new Configuration(configuration);
        override.fontScale = 1.0F;
        // Must be applied before anything calls getResources() on this activity, or the override
        // is rejected with an exception.
        this.applyOverrideConfiguration(override);
        super.attachBaseContext(newBase);
    }

    @Override
    public final void handleBackPressOnUi() {
        // Used from other threads. It calls the framework back handling directly, so the
        // double-press check above is skipped.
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
