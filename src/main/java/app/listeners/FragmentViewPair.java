package app.listeners;

import android.view.View;

import com.cyvitix.timewarpscan.fragments.TimeWarpScanFragment;

/**
 * Carries the scan fragment and the clicked view to the countdown listener.
 */
public final class FragmentViewPair {
    public final TimeWarpScanFragment fragment;
    public final View view;

    public FragmentViewPair(TimeWarpScanFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }
}
