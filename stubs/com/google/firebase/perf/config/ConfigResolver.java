package com.google.firebase.perf.config;

import android.content.Context;

/** Stand-in for Firebase Performance's ConfigResolver: the one config, and the context it reads. */
public class ConfigResolver {
    private static ConfigResolver instance;
    public Context applicationContext;

    public static synchronized ConfigResolver getInstance() {
        if (instance == null) {
            instance = new ConfigResolver();
        }
        return instance;
    }

    public void setApplicationContext(Context context) {
        this.applicationContext = context.getApplicationContext();
    }
}
