/*
 * Click handler for the 10-second timer option. It stores the delay in the view model, shows the
 * 10-second icon on the timer button, and closes the timer panel back to the main controls row,
 * the reverse of ResetViewsClickListener.
 */
package app.listeners;

import android.view.View;

import com.cyvitix.timewarpscan.R;
import com.cyvitix.timewarpscan.fragments.TimeWarpScanFragment;

import app.databinding.TimeWarpScanBinding;
import app.viewmodel.CameraState;

public final class Timer10sClickListener implements View.OnClickListener {

    public final TimeWarpScanFragment fragment;

    public Timer10sClickListener(TimeWarpScanFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        TimeWarpScanFragment scanFragment = this.fragment;
        cb.k_2.e("this$0", scanFragment);
        CameraState viewModel = scanFragment.viewModel;
        cb.k_2.b(viewModel);
        // 10000 is the delay value paired with the 10-second icon below; the code that reads
        // timerDelay decides how it is applied.
        viewModel.timerDelay = 10000L;
        TimeWarpScanBinding binding = scanFragment.binding;
        cb.k_2.b(binding);
        binding.timerControlButton.setImageResource(R.drawable.ic_timer_10s);
        binding = scanFragment.binding;
        cb.k_2.b(binding);
        binding.controlsLayout.setVisibility(View.VISIBLE);
        binding = scanFragment.binding;
        cb.k_2.b(binding);
        binding.timerControlLayoutContainer.timerControlLayout.setVisibility(View.INVISIBLE);
    }
}
