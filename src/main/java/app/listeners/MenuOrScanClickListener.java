/*
 * Click handler shared by two screens and chosen by mode. With mode 0 the fragment is a
 * MenuFragment, and a click that passes the debounce passes a back press to the host listener.
 * With any other mode the fragment is a TimeWarpScanFragment and the click drives the capture
 * button. If a timer is set and no scan is recording or paused, the click hides the button and the
 * controls and runs a PulseCountDown whose FragmentViewPair listener ends the countdown by
 * starting the scan; otherwise it toggles the scan at once.
 */
package app.listeners;

import android.view.View;

import com.cyvitix.timewarpscan.fragments.MenuFragment;
import com.cyvitix.timewarpscan.fragments.TimeWarpScanFragment;
import com.cyvitix.timewarpscan.views.pulsecountdown.PulseCountDown;

public final class MenuOrScanClickListener implements View.OnClickListener {
    public final int mode;
    public final BaseFragment fragment;

    public MenuOrScanClickListener(BaseFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                BaseFragment menuFragment = (MenuFragment) this.fragment;
                if (menuFragment.isClickAllowed()) {
                    // No scan-screen work happens here; the host decides what a back press does.
                    menuFragment.listener.handleBackPressOnUi();
                }
                return;
            }
            default: {
                TimeWarpScanFragment scanFragment = (TimeWarpScanFragment) this.fragment;
                // While recording or paused mid-scan, or when no timer is set, toggleScan is called at
                // once.
                if (!scanFragment.isRecording && !scanFragment.paused) {
                    if (scanFragment.viewModel.timerDelay != 0L) {
                        // A timer is set: show the countdown before the scan starts.
                        scanFragment.binding.cameraCaptureButton.setVisibility(View.GONE);
                        scanFragment.hideControls();
                        scanFragment.binding.pulseCountDown.setVisibility(0);
                        PulseCountDown countDown = scanFragment.binding.pulseCountDown;
                        // The cast binds before the division, so the long is narrowed to int first
                        // and then divided: a delay of 3000 gives a start value of 3, and 2500
                        // gives 2 because integer division truncates.
                        countDown.setStartValue((int) scanFragment.viewModel.timerDelay / 1000);
                        // The flag stays true until the FragmentViewPair listener clears it when
                        // the countdown completes.
                        scanFragment.isCountingDown = true;
                        PulseCountDown runningCountDown = scanFragment.binding.pulseCountDown;
                        // The clicked view goes into the listener, and that is the view shown
                        // again when the countdown completes.
                        runningCountDown.listener = new FragmentViewPair(scanFragment, view);
                        runningCountDown.currentValue = runningCountDown.attributes.startValue;
                        runningCountDown.start();
                        return;
                    }
                }
                scanFragment.toggleScan();
                return;
            }
        }
    }
}
