package com.google.firebase.perf.config;

/** Stand-in for Firebase Performance's RemoteConfigManager: the one instance its factory hands on. */
public class RemoteConfigManager {
    private static final RemoteConfigManager instance = new RemoteConfigManager();

    public static RemoteConfigManager getInstance() {
        return instance;
    }
}
