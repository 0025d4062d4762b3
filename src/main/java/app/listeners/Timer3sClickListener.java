package app.listeners;

import android.view.View;

import com.cyvitix.timewarpscan.R;
import com.cyvitix.timewarpscan.fragments.TimeWarpScanFragment;

import app.databinding.TimeWarpScanBinding;

/**
 * Timer choice for three seconds: stores the delay, updates the timer button icon and goes back
 * from the timer panel to the controls.
 */
public final class Timer3sClickListener implements View.OnClickListener {
    public final TimeWarpScanFragment fragment;

    public Timer3sClickListener(TimeWarpScanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.viewModel.timerDelay = 3000L;
        TimeWarpScanBinding binding = fragment.binding;
        binding.timerControlButton.setImageResource(R.drawable.ic_timer_3s);
        binding.controlsLayout.setVisibility(View.VISIBLE);
        binding.timerControlLayoutContainer.timerControlLayout.setVisibility(View.INVISIBLE);
    }
}
