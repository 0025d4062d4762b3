package app.listeners;

import android.view.View;

import com.cyvitix.timewarpscan.fragments.TimeWarpScanFragment;
import com.cyvitix.timewarpscan.views.pulsecountdown.PulseCountDown;

/**
 * Carries the scan fragment and the clicked view to the countdown listener.
 */
public final class FragmentViewPair implements PulseCountDown.OnCountdownCompleteListener {
    public final TimeWarpScanFragment fragment;
    public final View view;

    public FragmentViewPair(TimeWarpScanFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    /** The countdown is over: the capture button comes back in place of it and the scan starts. */
    @Override
    public final void onCountdownCompleted() {
        fragment.binding.pulseCountDown.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
        fragment.isCountingDown = false;
        fragment.toggleScan();
    }
}
