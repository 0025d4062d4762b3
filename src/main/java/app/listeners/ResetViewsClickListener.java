/*
 * Click handler on the scan fragment that swaps the main controls row and the effects and speed
 * panels out for the timer panel, leaving the timer panel as the only one of the four shown.
 * Timer10sClickListener performs the reverse swap.
 */
package app.listeners;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyvitix.timewarpscan.fragments.TimeWarpScanFragment;

import app.databinding.TimeWarpScanBinding;

public final class ResetViewsClickListener implements View.OnClickListener {

    public final TimeWarpScanFragment fragment;

    public ResetViewsClickListener(TimeWarpScanFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        TimeWarpScanFragment scanFragment = this.fragment;
        cb.k_2.e("this$0", scanFragment);
        TimeWarpScanBinding binding = scanFragment.binding;
        cb.k_2.b(binding);
        // INVISIBLE rather than GONE keeps each hidden layout's space, so surrounding constraints
        // do not shift while the timer panel is open.
        binding.controlsLayout.setVisibility(View.INVISIBLE);
        binding = scanFragment.binding;
        cb.k_2.b(binding);
        binding.effectsControlLayoutContainer.effectsControlLayout.setVisibility(View.INVISIBLE);
        binding = scanFragment.binding;
        cb.k_2.b(binding);
        binding.speedControlLayoutContainer.speedControlLayout.setVisibility(View.INVISIBLE);
        binding = scanFragment.binding;
        cb.k_2.b(binding);
        binding.timerControlLayoutContainer.timerControlLayout.setVisibility(View.VISIBLE);
    }
}
