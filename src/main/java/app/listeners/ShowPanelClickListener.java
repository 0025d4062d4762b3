/*
 * Click handler that shows the scan fragment's main controls row again and hides the speed panel.
 * The effects and timer panels keep whatever visibility they already have.
 */
package app.listeners;

import android.view.View;

import com.cyvitix.timewarpscan.fragments.TimeWarpScanFragment;

import app.databinding.TimeWarpScanBinding;

public final class ShowPanelClickListener implements View.OnClickListener {

    public final TimeWarpScanFragment fragment;

    public ShowPanelClickListener(TimeWarpScanFragment fragment){
        this.fragment = fragment;
    }


    @Override
    public final void onClick(View view) {
        TimeWarpScanFragment scanFragment = this.fragment;
        cb.k_2.e("this$0", scanFragment);
        TimeWarpScanBinding binding = scanFragment.binding;
        cb.k_2.b(binding);
        binding.controlsLayout.setVisibility(View.VISIBLE);
        binding = scanFragment.binding;
        cb.k_2.b(binding);
        binding.speedControlLayoutContainer.speedControlLayout.setVisibility(View.INVISIBLE);
    }
}
