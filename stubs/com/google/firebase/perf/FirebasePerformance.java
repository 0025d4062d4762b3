package com.google.firebase.perf;

import com.google.android.datatransport.TransportFactory;
import com.google.firebase.FirebaseApp;
import com.google.firebase.inject.Provider;
import com.google.firebase.installations.FirebaseInstallationsApi;
import com.google.firebase.perf.config.ConfigResolver;
import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.session.SessionManager;
import com.google.firebase.remoteconfig.RemoteConfigComponent;

/** Stand-in for FirebasePerformance: built by its factory, it hands the app's context to the config. */
public class FirebasePerformance {
    public final FirebaseApp app;

    public FirebasePerformance(FirebaseApp app, Provider<RemoteConfigComponent> remoteConfig,
            FirebaseInstallationsApi installations, Provider<TransportFactory> transportFactory,
            RemoteConfigManager remoteConfigManager, ConfigResolver configResolver, SessionManager sessionManager) {
        this.app = app;
        if (app != null) {
            configResolver.setApplicationContext(app.getApplicationContext());
        }
    }
}
