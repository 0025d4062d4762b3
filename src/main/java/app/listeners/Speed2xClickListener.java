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
        // The field is set before queueing e.f_2, so the task on the GL thread is queued after the
        // speed changes. The panel then closes and the controls show.
        fragment.scanSettings.speed = 2.0;
        fragment.glSurfaceView.queueEvent(new e.f_2(1, fragment));
        fragment.binding.speedIcon.setImageResource(R.drawable.ic_speed_2x);
        fragment.binding.controlsLayout.setVisibility(0);
        fragment.binding.speedOptions.speedPanel.setVisibility(4);
    }
}
