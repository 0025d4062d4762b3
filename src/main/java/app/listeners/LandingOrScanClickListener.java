/*
 * One click handler shared by two screens and chosen by mode. With mode 0 the fragment is a
 * LandingFragment, and a click that passes the debounce opens the menu. With any other mode the
 * fragment is a TimeWarpScanFragment, and the click clears the timer and closes the timer panel.
 */
package app.listeners;

import android.view.View;

import androidx.navigation.Navigation;

import com.cyvitix.timewarpscan.R;
import com.cyvitix.timewarpscan.fragments.LandingFragment;
import com.cyvitix.timewarpscan.fragments.TimeWarpScanFragment;

public final class LandingOrScanClickListener implements View.OnClickListener {
    public final int mode;
    public final BaseFragment fragment;

    public LandingOrScanClickListener(BaseFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                // The cast throws ClassCastException if mode 0 is paired with another fragment
                // type; the cast in the default branch has the same rule for TimeWarpScanFragment.
                BaseFragment landingFragment = (LandingFragment) this.fragment;
                if (landingFragment.isClickAllowed()) {
                    Navigation.findNavController(view).navigate(R.id.action_landingFragment_to_menuFragment, null);
                }
                break;
            }
            default: {
                TimeWarpScanFragment scanFragment = (TimeWarpScanFragment) this.fragment;
                // Clears the timer and returns from the timer options to the main controls.
                scanFragment.viewModel.timerDelay = 0L;
                scanFragment.binding.timerControlButton.setImageResource(R.drawable.ic_timer);
                // 0 is View.VISIBLE and 4 is View.INVISIBLE, so the timer panel keeps its space
                // while it is hidden.
                scanFragment.binding.controlsLayout.setVisibility(0);
                scanFragment.binding.timerControlLayoutContainer.timerControlLayout.setVisibility(4);
                break;
            }
        }
    }
}
