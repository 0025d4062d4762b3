/*
 * Robolectric tests for the splash activity's routing. They check how long it waits before
 * starting MainActivity when online, when offline, and when loading never finishes, and which
 * launch counters it keeps in the default shared preferences. holdMainThreadPosts replaces the
 * Architecture Components executor, so LiveData's posted results are queued in a list instead of
 * reaching the main thread, and a test chooses when the load result lands.
 * restoreMainThreadExecutor undoes that after each test. mainStarts drains and counts the started
 * intents, checks that each one targets MainActivity, and destroys a finishing splash. Time moves
 * only on the main looper's virtual clock, through idle.
 */
package com.cyvitix.timewarpscan.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.executor.TaskExecutor;

import com.cyvitix.timewarpscan.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The splash: when it opens MainActivity, and what it records on each launch. */
@RunWith(RobolectricTestRunner.class)
public class RoutingActivityTest {
    // Robolectric's device is online unless a test takes its network away.

    @After
    public void restoreMainThreadExecutor() {
        // Without this reset, a delegate set by holdMainThreadPosts would go on holding posts in
        // later tests.
        ArchTaskExecutor.getInstance().setDelegate(null);
    }

    private static void idle(long millis) {
        // Moves the main looper's virtual clock forward and runs every task due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The MainActivity starts asked for so far; a finishing splash is then destroyed, as Android does. */
    private static int mainStarts(ActivityController<RoutingActivity> controller) {
        int count = 0;
        // getNextStartedActivity removes each intent it returns, so each call counts only the
        // starts made since the previous call.
        for (Intent intent; (intent = shadowOf(controller.get()).getNextStartedActivity()) != null; ) {
            assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
            count++;
        }
        // The guard keeps a second call from destroying the same activity again.
        if (controller.get().isFinishing() && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
        return count;
    }

    /** Holds LiveData's posts to the main thread (the load result), so a test decides when it lands. */
    private static List<Runnable> holdMainThreadPosts() {
        // postToMainThread is called from the thread that finishes loading while the test thread
        // reads the list, so the list must accept both threads.
        List<Runnable> held = new CopyOnWriteArrayList<>();
        ArchTaskExecutor.getInstance().setDelegate(new TaskExecutor() {
            @Override
            public void executeOnDiskIO(Runnable runnable) {
                // Disk work runs at once on the calling thread.
                runnable.run();
            }

            @Override
            public void postToMainThread(Runnable runnable) {
                held.add(runnable);
            }

            @Override
            public boolean isMainThread() {
                // Reports the real main thread, so setValue calls made there still pass LiveData's
                // thread check.
                return Looper.myLooper() == Looper.getMainLooper();
            }
        });
        return held;
    }

    @Test
    public void connectedLaunchOpensMainOnce1500MsAfterLoadingFinishes() throws InterruptedException {
        List<Runnable> held = holdMainThreadPosts();
        ActivityController<RoutingActivity> controller = Robolectric.buildActivity(RoutingActivity.class).setup();
        // The load step (Remote Config's fetch) completes on a background thread.
        for (int i = 0; i < 500 && held.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // 3000 virtual ms after launch is below the 8000 ms timeout of the never-finishing case,
        // and nothing starts while the result is held.
        idle(3000);
        assertEquals(0, mainStarts(controller));
        // Restored before the held posts run, so anything they post goes to the real main thread.
        ArchTaskExecutor.getInstance().setDelegate(null);
        for (Runnable runnable : held) {
            runnable.run();
        }
        // Running the held runnable set the load-finished value.
        assertNotNull(controller.get().viewModel.getLoadFinished().getValue());
        // Nothing has started 1499 ms after the value lands; one more millisecond reaches 1500,
        // and the splash starts MainActivity and finishes.
        idle(1499);
        assertEquals(0, mainStarts(controller));
        idle(1);
        assertTrue(controller.get().isFinishing());
        assertEquals(1, mainStarts(controller));
        // Nothing more starts later, even well past the 8000 ms point.
        idle(10000);
        assertEquals(0, mainStarts(controller));
    }

    @Test
    public void offlineLaunchOpensMainAtOnceAndOnlyOnce() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device offline for this test.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ActivityController<RoutingActivity> controller = Robolectric.buildActivity(RoutingActivity.class).setup();
        // Only tasks already due run, with no clock advance, because offline routing needs no
        // delay.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, mainStarts(controller));
        idle(10000);
        assertEquals(0, mainStarts(controller));
    }

    @Test
    public void connectedLaunchWhoseLoadNeverFinishesOpensMainAfterTheTimeout() {
        // The load result is held, so loadFinished never gets its value.
        holdMainThreadPosts();
        // Read before the activity is built, so the timeout is measured from creation whatever
        // virtual time setup takes.
        long created = SystemClock.uptimeMillis();
        ActivityController<RoutingActivity> controller = Robolectric.buildActivity(RoutingActivity.class).setup();
        // Idles to 7999 ms after creation, one millisecond short of the timeout.
        idle(created + 7999 - SystemClock.uptimeMillis());
        assertEquals(0, mainStarts(controller));
        idle(1);
        assertEquals(1, mainStarts(controller));
        idle(10000);
        assertEquals(0, mainStarts(controller));
        // The value is still null, so the start came from the timeout and not from a finished
        // load.
        assertNull(controller.get().viewModel.getLoadFinished().getValue());
    }

    @Test
    public void launchCounterStopsAtThreeAndFileSavedIsReset() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Set to true first, so each launch can be seen resetting it.
        preferences.edit().putBoolean("fileSaved", true).commit();
        // The counter rises by one per launch and stays at 3 from the third launch on.
        int[] expected = {1, 2, 3, 3};
        for (int count : expected) {
            Robolectric.buildActivity(RoutingActivity.class).setup();
            // The -1 default would show a missing counter.
            assertEquals(count, preferences.getInt("saveCounter", -1));
            assertFalse(preferences.getBoolean("fileSaved", true));
        }
    }
}
