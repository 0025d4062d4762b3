/*
 * Drives MainActivity under Robolectric, whose paused main looper only moves when the idle helper
 * advances its clock, to check the first screen, the double-press exit and back handling from
 * another thread or through a failing callback. Each test builds a fresh activity and reads
 * navigation state through the NavController of the nav host fragment.
 */
package com.cyvitix.timewarpscan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.activity.OnBackPressedCallback;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The host: its first screen and its back handling. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static void idle(long millis) {
        // Runs every main-looper task that falls due within the next millis of fake time, so
        // posted navigation and toasts get their turn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static NavController navController(MainActivity activity) {
        return Navigation.findNavController(activity, R.id.nav_host_fragment);
    }

    @Test
    public void startShowsTheLandingScreenWithFontScalePinned() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(100);
        assertEquals(R.id.landingFragment, navController(activity).getCurrentDestination().getId());
        assertTrue(activity.findViewById(R.id.themesRecyclerview).isShown());
        // A zero tolerance means the font scale must be exactly 1.0.
        assertEquals(1.0f, activity.getResources().getConfiguration().fontScale, 0f);
    }

    @Test
    public void backAtTheStartLeavesOnlyOnASecondPressWithin1500Ms() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.onBackPressed();
        assertEquals("Press back again to exit!", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // At 1500 ms the window has passed, so the next press counts as a new first press; the
        // press 1499 ms after it is then inside the window and finishes the activity.
        idle(1500);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        idle(1499);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backElsewhereGoesBackFromAnyThreadAndReportsAFailure() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavController navController = navController(activity);
        navController.navigate(R.id.action_landingFragment_to_menuFragment);
        idle(100);
        activity.onBackPressed();
        idle(100);
        assertEquals(R.id.landingFragment, navController.getCurrentDestination().getId());
        assertEquals(0, ShadowToast.shownToastCount());

        navController.navigate(R.id.action_landingFragment_to_menuFragment);
        idle(100);
        // The worker thread calls the handler off the main thread; after join, idling lets the
        // main looper run whatever the call handed to it, and the menu must then be popped.
        Thread other = new Thread(activity::handleBackPressOnUi);
        other.start();
        other.join();
        idle(100);
        assertEquals(R.id.landingFragment, navController.getCurrentDestination().getId());

        // A back handler that throws: the user is told instead of the app crashing.
        activity.getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                throw new IllegalStateException("back refused");
            }
        });
        // Called on the test thread, which is the main thread; the throwing callback, added last,
        // is the one the dispatcher runs first.
        activity.handleBackPressOnUi();
        idle(100);
        assertEquals("Sorry, Something went wrong.", ShadowToast.getTextOfLatestToast());
    }
}
