package perf.init;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Application;

import com.google.firebase.FirebaseApp;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.application.AppStateMonitor;
import com.google.firebase.perf.config.ConfigResolver;
import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.google.firebase.perf.session.SessionManager;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PerformanceInitializerTest {
    @Test
    public void initializerRegistersTracingAndTheColdStartGetsPerformanceFromTheFactory() throws Exception {
        // Firebase Performance keeps these once per process; each Robolectric test is a new
        // application in the same process, so start from none.
        AppStartTrace.instance = null;
        java.lang.reflect.Field monitorInstance = AppStateMonitor.class.getDeclaredField("instance");
        monitorInstance.setAccessible(true);
        monitorInstance.set(null, null);
        Application application = RuntimeEnvironment.getApplication();
        FirebaseApp app = FirebaseApp.initializeApp(application);

        AppStateMonitor monitor = AppStateMonitor.getInstance();
        assertTrue(monitor.isRegisteredForLifecycleCallbacks);
        assertSame(application, ConfigResolver.getInstance().applicationContext);
        assertTrue(AppStartTrace.instance.isRegisteredForLifecycleCallbacks);
        assertSame(application, AppStartTrace.instance.appContext);
        assertTrue(SessionManager.getInstance().gaugeCollectionStarted);

        AtomicInteger coldStarts = new AtomicInteger();
        monitor.appColdStartSubscribers.add(coldStarts::incrementAndGet);
        Robolectric.buildActivity(Activity.class).setup();
        Robolectric.buildActivity(Activity.class).setup();
        assertEquals(1, coldStarts.get());
        FirebasePerformance performance = app.get(FirebasePerformance.class);
        assertSame(app, performance.app);
        assertSame(performance, app.get(FirebasePerformance.class));

        PerformanceInitializerFactory factory = new PerformanceInitializerFactory(() -> app, () -> () -> null,
                () -> null, () -> () -> null, RemoteConfigManager::getInstance, ConfigResolver::getInstance,
                SessionManager::getInstance);
        assertNotSame(factory.get(), factory.get());
        assertSame(app, factory.get().app);
    }
}
