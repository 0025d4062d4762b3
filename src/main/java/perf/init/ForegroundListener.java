package perf.init;

import com.google.firebase.FirebaseApp;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.application.AppStateMonitor;

/**
 * Registered with the app state monitor; each cold start gets FirebasePerformance from the app.
 */
public final class ForegroundListener implements AppStateMonitor.AppColdStartCallback {

    @Override
    public final void onAppColdStart() {
        FirebaseApp.getInstance().get(FirebasePerformance.class);
    }
}
