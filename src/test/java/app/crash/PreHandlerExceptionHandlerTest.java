/*
 * Checks when PreHandlerExceptionHandler looks up a pre-handler. At the test SDK, the _preHandler
 * field still holds the handler itself after an exception. At SDK 27 the lookup runs and stores
 * null.
 */
package app.crash;

import static org.junit.Assert.*;

import android.os.Build;

import kotlin.coroutines.EmptyCoroutineContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PreHandlerExceptionHandlerTest {
    @Test
    public void preHandlerIsLookedUpOnlyOnApi26And27AndTheMissingGetterIsCached() {
        PreHandlerExceptionHandler handler = new PreHandlerExceptionHandler();
        handler.handleException(EmptyCoroutineContext.INSTANCE, new RuntimeException());
        // Still holding the handler itself shows the first call did no lookup at this SDK.
        assertSame(handler, ReflectionHelpers.getField(handler, "_preHandler"));
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 27);
        try {
            // The JVM's Thread has no getUncaughtExceptionPreHandler: null is cached, nothing is called.
            handler.handleException(EmptyCoroutineContext.INSTANCE, new RuntimeException());
        } finally {
            // SDK_INT is static and shared, so it is restored in finally for the tests that run
            // after.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertNull(ReflectionHelpers.getField(handler, "_preHandler"));
    }
}
