/*
 * Runs the landing screen inside a fully set-up MainActivity under Robolectric and checks two
 * things: that the stored first-launch flag is read into the fragment and then set to false, and
 * that RatingTaskListener launches the review flow only for a successful review-info task. All
 * helpers share PreferenceStore's DataStore, so a value written during one launch is what the next
 * launch reads. The stored flag can change after setup returns, so tests poll the store while
 * idling the main looper before they assert.
 */
package com.cyvitix.timewarpscan.fragments

import android.app.Activity
import android.os.Looper
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.navigation.fragment.NavHostFragment
import app.listeners.RatingTaskListener
import com.cyvitix.timewarpscan.MainActivity
import com.cyvitix.timewarpscan.R
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import prefs.PreferenceStore

/** The rating setup: the first launch is read and recorded, and the review flow is launched. */
@RunWith(RobolectricTestRunner::class)
class LandingRatingTest {
    /**
     * Preference keys compare by name, so this key reaches the same entry the fragment reads and
     * writes.
     */
    private val isFirstLaunch = booleanPreferencesKey("isFirstLaunch")

    /**
     * Each call builds and sets up a fresh MainActivity, which is a new launch that reads the
     * stored flag again. The cast assumes the nav host's current destination is the landing
     * screen.
     */
    private fun landing(): LandingFragment {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        return host.childFragmentManager.primaryNavigationFragment as LandingFragment
    }

    /**
     * Reads one snapshot of the DataStore and yields null if the key was never written.
     */
    private fun storedFirstLaunch() = runBlocking { PreferenceStore.dataStore.data.first()[isFirstLaunch] }

    /**
     * Polls up to 500 times, 10 ms apart, which is about 5 s of wall time. Each round idles the
     * main looper so posted work can run. If the value never matches, the final assertEquals
     * reports the last stored value.
     */
    private fun awaitStored(value: Boolean) {
        repeat(500) {
            if (storedFirstLaunch() == value) return
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(value, storedFirstLaunch())
    }

    @Test
    fun firstLaunchIsReadThenRecordedSoTheNextLaunchIsNotFirst() {
        // Seeds the flag as true so the first launch counts as first, whatever an earlier run
        // stored.
        runBlocking { PreferenceStore.dataStore.edit { it[isFirstLaunch] = true } }
        val first = landing()
        awaitStored(false)
        // firstLoad keeps the value read at launch, even though the store now holds false.
        assertTrue(first.firstLoad)
        val second = landing()
        // Gives the second launch about 1 s of idling to read the stored false before its flag is
        // checked.
        repeat(100) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() }
        assertFalse(second.firstLoad)
        assertEquals(false, storedFirstLaunch())
    }

    @Test
    fun aCompletedReviewRequestLaunchesTheReviewFlowAndAFailedOneDoesNot() {
        val fragment = landing()
        val launchedFrom = mutableListOf<Activity>()
        // The fake records every activity it is launched from. Its requestReviewFlow always fails,
        // and that supplies the failing task used below.
        val manager = object : ReviewManager {
            override fun requestReviewFlow(): Task<ReviewInfo> = Tasks.forException(IllegalStateException())

            override fun launchReviewFlow(activity: Activity, reviewInfo: ReviewInfo): Task<Void> {
                launchedFrom.add(activity)
                return Tasks.forResult(null)
            }
        }
        // A real ReviewInfo comes from the library's own manager. Reading result directly requires
        // that task to be complete already; otherwise Tasks throws.
        val info = ReviewManagerFactory.create(fragment.requireContext()).requestReviewFlow().result
        RatingTaskListener(fragment, manager).onComplete(Tasks.forResult(info))
        assertEquals(listOf(fragment.requireActivity()), launchedFrom)
        // The failed task must not launch, so the list stays at the single entry from the
        // successful call.
        RatingTaskListener(fragment, manager).onComplete(manager.requestReviewFlow())
        assertEquals(1, launchedFrom.size)
    }
}
