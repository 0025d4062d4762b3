package com.google.firebase.perf;

import com.google.firebase.FirebaseApp;
import com.google.firebase.StartupTime;
import com.google.firebase.perf.config.ConfigResolver;
import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.session.SessionManager;

import java.util.concurrent.Executor;

import perf.init.PerformanceInitializer;
import perf.init.PerformanceInitializerFactory;

/**
 * Stand-in for Firebase Performance's registrar: starts the early initializer at once and adds
 * FirebasePerformance as a component built once by its factory.
 */
public final class FirebasePerfRegistrar {
    private FirebasePerfRegistrar() {
    }

    public static void register(FirebaseApp app, StartupTime startupTime, Executor uiExecutor) {
        new PerformanceInitializer(app, startupTime, uiExecutor);
        PerformanceInitializerFactory factory = new PerformanceInitializerFactory(
                () -> app, () -> () -> null, () -> null, () -> () -> null,
                RemoteConfigManager::getInstance, ConfigResolver::getInstance, SessionManager::getInstance);
        FirebasePerformance[] created = new FirebasePerformance[1];
        app.add(FirebasePerformance.class, () -> {
            synchronized (created) {
                if (created[0] == null) {
                    created[0] = (FirebasePerformance) factory.get();
                }
                return created[0];
            }
        });
    }
}
