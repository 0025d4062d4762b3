package app.listeners;

import android.view.View;

import k9.b_2;

import com.cyvitix.timewarpscan.R;
import com.cyvitix.timewarpscan.fragments.TimeWarpScanFragment;

public final class Speed3xClickListener implements View.OnClickListener {
    public final TimeWarpScanFragment fragment;

    public Speed3xClickListener(TimeWarpScanFragment timeWarpScanFragment) {
        this.fragment = timeWarpScanFragment;
    }

    @Override
    public final void onClick(View view) {
        // The field is set before queueing k9.b_2, so the task on the GL thread is queued after the
        // speed changes. The icon updates, the panel closes and the controls show.
        fragment.viewModel.speed = 3.0;
        fragment.glSurfaceView.queueEvent(new b_2(1, fragment));
        fragment.binding.speedControlButton.setImageResource(R.drawable.ic_speed_3x);
        fragment.binding.controlsLayout.setVisibility(0);
        fragment.binding.speedControlLayoutContainer.speedControlLayout.setVisibility(4);
    }
}
