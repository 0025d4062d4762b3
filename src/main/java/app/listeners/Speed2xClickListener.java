package app.listeners;

import android.view.View;

import com.cyvitix.timewarpscan.R;
import com.cyvitix.timewarpscan.fragments.TimeWarpScanFragment;

public final class Speed2xClickListener implements View.OnClickListener {
    public final TimeWarpScanFragment fragment;

    public Speed2xClickListener(TimeWarpScanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // The field is set before queueing compat.ScanPass, so the task on the GL thread is queued after the
        // speed changes. The panel then closes and the controls show.
        fragment.viewModel.speed = 2.0;
        fragment.glSurfaceView.queueEvent(new compat.ScanPass(1, fragment));
        fragment.binding.speedControlButton.setImageResource(R.drawable.ic_speed_2x);
        fragment.binding.controlsLayout.setVisibility(0);
        fragment.binding.speedControlLayoutContainer.speedControlLayout.setVisibility(4);
    }
}
