/*
 * Completion handler for a Play review-info request: on success it launches the in-app review flow
 * over the LandingFragment's activity, and on failure it does nothing.
 */
package app.listeners;

import com.cyvitix.timewarpscan.fragments.LandingFragment;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;

public final class RatingTaskListener implements OnCompleteListener<ReviewInfo> {
    public final LandingFragment fragment;
    public final ReviewManager manager;

    public RatingTaskListener(LandingFragment fragment, ReviewManager manager) {
        this.fragment = fragment;
        this.manager = manager;
    }

    @Override
    public final void onComplete(Task<ReviewInfo> task) {
        if (task.isSuccessful()) {
            try {
                ReviewInfo reviewInfo = task.getResult();
                // requireActivity throws IllegalStateException when the fragment has no activity;
                // the catch prints the trace, so the review is skipped without a crash.
                fragment.requireActivity();
                manager.launchReviewFlow(fragment.requireActivity(), reviewInfo);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }
}
