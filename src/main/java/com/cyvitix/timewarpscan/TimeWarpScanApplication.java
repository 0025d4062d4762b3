package com.cyvitix.timewarpscan;

import android.content.Context;

import b7.e_2;

import b8.c_2;
import b8.f_2;

import bb.l_2;

import typeutil.k_2;

import d5.ck;

import j1.b_2;

import java.util.List;

import kb.b0_2;
import kb.d0_2;

import prefs.PreferenceStore;
import prefs.SettingsDataStore;

import w0.d_2;
import w0.q_2;

/**
 * Process-wide setup that runs before any activity is created.
 */
public final class TimeWarpScanApplication extends b_2 {
   public static Context appContext;

   @Override
   public final void onCreate() {
      super.onCreate();
      // Read by RoutingActivity, which treats null as "no preferences available".
      appContext = this.getApplicationContext();
      // Persistence must be switched on before any other use of the database instance. Otherwise
      // either check below throws, so keep this first.
      f_2 database = f_2.a();
      synchronized (database) {
         if (database.c != null) {
            throw new c_2("Calls to setPersistenceEnabled() must be made before any other usage of FirebaseDatabase instance.");
         }
         g8.f_2 config = database.b;
         synchronized (config) {
            if (config.j) {
               throw new c_2("Modifications to DatabaseConfig objects must occur before they are in use");
            }
            config.h = true;
         }
      }
      e_2.g(this);

      // create the preferences DataStore once and share it
      y0.c_2 delegate = SettingsDataStore.preferencesDelegate;
      z0.b_2 dataStore = delegate.e;
      if (dataStore == null) {
         synchronized (delegate.d) {
            if (delegate.e == null) {
               Context applicationContext = getApplicationContext();
               l_2<Context, List<d_2<z0.d_2>>> produceMigrations = delegate.b;
               List<d_2<z0.d_2>> migrations = produceMigrations.h(applicationContext);
               b0_2 scope = delegate.c;
               y0.b_2 produceFile = new y0.b_2(applicationContext, delegate);
               z0.c_2 fileProducer = new z0.c_2(produceFile);
               d0_2 corruptionHandler = new d0_2();
               List initializers = ck.e(new w0.e_2(migrations, null));
               q_2 store = new q_2<>(fileProducer, initializers, corruptionHandler, scope);
               delegate.e = new z0.b_2(store);
            }
            dataStore = delegate.e;
            k_2.b(dataStore);
         }
      }
      // All PreferenceStore users share this single instance.
      PreferenceStore.dataStore = dataStore;
   }
}
