/*
 * Click handler shared by two fragments and switched on mode. Mode 0 toggles video playback in
 * OutputPreviewFragment, using autoPlayPending as the playing flag and showing the play button
 * only while paused. Any other mode brings TimeWarpScanFragment's capture controls back and hides
 * its effects panel.
 */
package app.listeners;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyvitix.timewarpscan.fragments.OutputPreviewFragment;
import com.cyvitix.timewarpscan.fragments.TimeWarpScanFragment;

import databinding.OutputPreviewBinding;
import app.databinding.TimeWarpScanBinding;

public final class PreviewToggleClickListener implements View.OnClickListener {
    /**
     * 0 selects the OutputPreviewFragment branch; every other value casts to TimeWarpScanFragment,
     * so the fragment passed in must match or the click throws ClassCastException.
     */
    public final int mode;

    public PreviewToggleClickListener(BaseFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    public final BaseFragment fragment;

    @Override
    public void onClick(View view) {
        switch (this.mode) {
            case 0:
                final OutputPreviewFragment outputPreviewFragment = (OutputPreviewFragment) fragment;
                cb.k_2.e("this$0", outputPreviewFragment);
                // When autoPlayPending is true the video is treated as playing, so a click pauses
                // it and shows playButton. VideoPlaybackListener also clears the flag when
                // playback completes, so the first click after the end calls play() again.
                if (outputPreviewFragment.autoPlayPending) {
                    outputPreviewFragment.autoPlayPending = false;
                    OutputPreviewBinding binding = outputPreviewFragment.binding;
                    cb.k_2.b(binding);
                    binding.playButton.setVisibility(View.VISIBLE);
                    OutputPreviewBinding binding1 = outputPreviewFragment.binding;
                    cb.k_2.b(binding1);
                    binding1.videoPlayerView.pause();
                } else {
                    // From false, for example after a pause or after completion, the flag is set
                    // and playButton is hidden with GONE, so it takes no layout space while the
                    // video plays.
                    outputPreviewFragment.autoPlayPending = true;
                    OutputPreviewBinding binding = outputPreviewFragment.binding;
                    cb.k_2.b(binding);
                    binding.playButton.setVisibility(View.GONE);
                    OutputPreviewBinding binding1 = outputPreviewFragment.binding;
                    cb.k_2.b(binding1);
                    binding1.videoPlayerView.play();
                }
                break;
            default:
                final TimeWarpScanFragment timeWarpScanFragment = (TimeWarpScanFragment) fragment;
                cb.k_2.e("this$0", timeWarpScanFragment);
                TimeWarpScanBinding scanBinding = timeWarpScanFragment.binding;
                cb.k_2.b(scanBinding);
                // Reverses PermissionClickListener's non-zero mode for the controls and the effects
                // panel only. The speed and timer panels keep their current visibility.
                scanBinding.controlsLayout.setVisibility(View.VISIBLE);
                TimeWarpScanBinding scanBinding1 = timeWarpScanFragment.binding;
                cb.k_2.b(scanBinding1);
                scanBinding1.effectsControlLayoutContainer.effectsControlLayout.setVisibility(View.INVISIBLE);
                break;
        }
    }
}
