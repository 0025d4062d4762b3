package com.cyvitix.timewarpscan;

import android.content.Context;

import android.app.Application;

import androidx.datastore.core.DataStore;

import androidx.datastore.preferences.core.Preferences;

import typeutil.k_2;

import com.google.firebase.FirebaseApp;

import com.google.firebase.database.FirebaseDatabase;

import java.util.List;

import prefs.PreferenceStore;
import prefs.SettingsDataStore;

/**
 * Process-wide setup that runs before any activity is created.
 */
public final class TimeWarpScanApplication extends Application {
   public static Context appContext;

   @Override
   public final void onCreate() {
      super.onCreate();
      // Read by RoutingActivity, which treats null as "no preferences available".
      appContext = this.getApplicationContext();
      FirebaseApp.initializeApp(this);
      // Persistence must be switched on before any other use of the database instance. Otherwise
      // it throws, so keep this first.
      FirebaseDatabase.getInstance().setPersistenceEnabled(true);

      // create the preferences DataStore once and share it
      DataStore<Preferences> dataStore = SettingsDataStore.getSettingsDataStore(getApplicationContext());
      // All PreferenceStore users share this single instance.
      PreferenceStore.dataStore = dataStore;
   }
}
