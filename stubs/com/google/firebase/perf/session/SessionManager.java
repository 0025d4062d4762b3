package com.google.firebase.perf.session;

/** Stand-in for Firebase Performance's SessionManager: gauge collection starts once. */
public class SessionManager {
    private static final SessionManager instance = new SessionManager();
    public boolean gaugeCollectionStarted;

    public static SessionManager getInstance() {
        return instance;
    }

    public void initializeGaugeCollection() {
        gaugeCollectionStarted = true;
    }
}
