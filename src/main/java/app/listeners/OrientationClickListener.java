package app.listeners;

import android.view.View;

import com.cyvitix.timewarpscan.R;
import com.cyvitix.timewarpscan.fragments.TimeWarpScanFragment;

import app.viewmodel.CameraState;

/**
 * Orientation button of the scan screen: flips between a vertical and a horizontal scan, shows
 * the matching icon and hands the direction to the renderer on the GL thread.
 */
public final class OrientationClickListener implements View.OnClickListener {
    public final TimeWarpScanFragment fragment;

    public OrientationClickListener(TimeWarpScanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        CameraState viewModel = fragment.viewModel;
        viewModel.isVertical = !viewModel.isVertical;
        fragment.binding.orientationControlButton.setImageResource(viewModel.isVertical ? R.drawable.ic_vertical : R.drawable.ic_horizontal);
        fragment.glSurfaceView.queueEvent(new SetVerticalScanRunnable(fragment, viewModel.isVertical));
    }
}
