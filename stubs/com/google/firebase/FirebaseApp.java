package com.google.firebase;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.perf.FirebasePerfRegistrar;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Provider;

/**
 * Stand-in for Firebase's FirebaseApp (firebase-common, not served here): the default app, its
 * application context and the components its registrars add, here Firebase Performance's.
 * getInstance() fails until initialisation. One application object is one process, so a new
 * application (a new Robolectric test) gets a new app.
 */
public class FirebaseApp {
    private static FirebaseApp instance;
    private final Context applicationContext;
    private final Map<Class<?>, Provider<?>> components = new HashMap<>();

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null || instance.applicationContext != context.getApplicationContext()) {
            instance = new FirebaseApp(context.getApplicationContext());
            Handler main = new Handler(Looper.getMainLooper());
            FirebasePerfRegistrar.register(instance, StartupTime.now(), main::post);
        }
        return instance;
    }

    public static synchronized FirebaseApp getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process. Make sure to call FirebaseApp.initializeApp(Context) first.");
        }
        return instance;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public <T> T get(Class<T> type) {
        Provider<?> provider = components.get(type);
        return provider == null ? null : type.cast(provider.get());
    }

    /** Called by the registrars: the component of this type comes from the provider. */
    public <T> void add(Class<T> type, Provider<T> provider) {
        components.put(type, provider);
    }
}
