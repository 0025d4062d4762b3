/*
 * Handles the 1x choice in the speed menu: it sets the view model's speed to 1.0, queues a k9.b_2
 * task for the GL render thread, shows the 1x icon and swaps the speed panel for the main
 * controls.
 */
package app.listeners;

import android.view.View;

import com.cyvitix.timewarpscan.R;
import com.cyvitix.timewarpscan.fragments.TimeWarpScanFragment;

public final class Speed1xClickListener implements View.OnClickListener {
    public final TimeWarpScanFragment fragment;

    public Speed1xClickListener(TimeWarpScanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.viewModel.speed = 1.0;
        fragment.glSurfaceView.queueEvent(new k9.b_2(1, fragment));
        fragment.binding.speedControlButton.setImageResource(R.drawable.ic_speed_1x);
        fragment.binding.controlsLayout.setVisibility(0);
        fragment.binding.speedControlLayoutContainer.speedControlLayout.setVisibility(4);
    }
}
