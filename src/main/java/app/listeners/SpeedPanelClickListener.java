package app.listeners;

import android.view.View;

import com.cyvitix.timewarpscan.fragments.TimeWarpScanFragment;

import app.databinding.TimeWarpScanBinding;

/**
 * Speed button of the scan screen: hides the controls and the other panels and shows the speed
 * panel in their place.
 */
public final class SpeedPanelClickListener implements View.OnClickListener {
    public final TimeWarpScanFragment fragment;

    public SpeedPanelClickListener(TimeWarpScanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        TimeWarpScanBinding binding = fragment.binding;
        binding.controlsLayout.setVisibility(View.INVISIBLE);
        binding.effectsControlLayoutContainer.effectsControlLayout.setVisibility(View.INVISIBLE);
        binding.timerControlLayoutContainer.timerControlLayout.setVisibility(View.INVISIBLE);
        binding.speedControlLayoutContainer.speedControlLayout.setVisibility(View.VISIBLE);
    }
}
