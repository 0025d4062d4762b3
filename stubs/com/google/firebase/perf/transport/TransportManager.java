package com.google.firebase.perf.transport;

/** Stand-in for Firebase Performance's TransportManager: the one instance traces are sent through. */
public class TransportManager {
    private static final TransportManager instance = new TransportManager();

    public static TransportManager getInstance() {
        return instance;
    }
}
