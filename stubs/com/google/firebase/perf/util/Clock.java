package com.google.firebase.perf.util;

import android.os.SystemClock;

/** Stand-in for Firebase Performance's Clock: the time in microseconds since boot. */
public class Clock {
    public long getTimeMicros() {
        return SystemClock.elapsedRealtimeNanos() / 1000;
    }
}
