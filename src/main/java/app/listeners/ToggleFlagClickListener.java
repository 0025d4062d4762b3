/*
 * Click handler that switches between the front and back camera by flipping viewModel.frontCamera
 * and restarting the camera on the scan fragment.
 */
package app.listeners;

import android.view.View;

import com.cyvitix.timewarpscan.fragments.TimeWarpScanFragment;

import app.viewmodel.CameraState;

public final class ToggleFlagClickListener implements View.OnClickListener {

    public final TimeWarpScanFragment fragment;

    public ToggleFlagClickListener(TimeWarpScanFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        TimeWarpScanFragment scanFragment = this.fragment;
        cb.k_2.e("this$0", scanFragment);
        // captureRunning blocks further switches once one starts. Nothing here clears it, so it
        // must be reset elsewhere before another tap can switch again.
        if (!scanFragment.captureRunning) {
            scanFragment.captureRunning = true;
            CameraState viewModel = scanFragment.viewModel;
            cb.k_2.b(viewModel);
            viewModel.frontCamera = !viewModel.frontCamera;
            scanFragment.restartCamera();
        }
    }
}
