package app.listeners

import android.view.View
import com.cyvitix.timewarpscan.fragments.MenuFragment
import com.google.android.play.core.review.ReviewManagerFactory

/**
 * Menu's review entry: asks Play for the in-app review flow, as the landing screen does, and
 * launches it once the request succeeds.
 */
class ReviewClickListener(private val menuFragment: MenuFragment) : (View) -> Unit {
    override fun invoke(it: View) {
        val manager = ReviewManagerFactory.create(menuFragment.requireContext())
        manager.requestReviewFlow().addOnCompleteListener { task ->
            if (task.isSuccessful) {
                // As on the landing screen, a fragment that has left its activity skips the launch.
                try {
                    manager.launchReviewFlow(menuFragment.requireActivity(), task.result)
                } catch (e: IllegalStateException) {
                    e.printStackTrace()
                }
            }
        }
    }
}
