package app.listeners;

import com.cyvitix.timewarpscan.fragments.LandingFragment;

public final class RatingTaskListener implements q5.d_2 {
    public final LandingFragment fragment;
    public final x6.f_2 manager;

    public RatingTaskListener(LandingFragment fragment, x6.f_2 manager) {
        this.fragment = fragment;
        this.manager = manager;
    }

    @Override
    public final void c(q5.i_2 task) {
        // Only successful tasks go on. IllegalStateException is printed and swallowed, while other
        // exceptions propagate.
        if (task.o()) {
            try {
                x6.b_2 reviewInfo = (x6.b_2) task.l();
                fragment.T();
                manager.a(fragment.T(), reviewInfo);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }
}
