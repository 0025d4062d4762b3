/*
 * Click handler shared by two fragments and switched on mode. Mode 0 forwards to
 * OutputPreviewFragment.handleBackPress when canHandleClick allows it. Any other mode acts on
 * TimeWarpScanFragment and, only while its view model is in photo mode, switches to video: it
 * clears the flag, queues ResetScanFlagTask on the GL thread, and updates the chooser and capture
 * icons.
 */
package app.listeners;

import android.opengl.GLSurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.cyvitix.timewarpscan.R;
import com.cyvitix.timewarpscan.fragments.OutputPreviewFragment;
import com.cyvitix.timewarpscan.fragments.TimeWarpScanFragment;

import ads.provider.ResetScanFlagTask;
import app.databinding.TimeWarpScanBinding;
import app.viewmodel.CameraState;

public final class ViewClickListener implements View.OnClickListener {
    /**
     * 0 selects the OutputPreviewFragment branch; all other values cast the fragment to
     * TimeWarpScanFragment, so a mismatched pair throws ClassCastException on click.
     */
    public final int mode;

    public ViewClickListener(BaseFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    public final BaseFragment fragment;

    @Override
    public void onClick(View view) {
        switch (this.mode) {
            case 0:
                final OutputPreviewFragment outputPreviewFragment = (OutputPreviewFragment) fragment;
                cb.k_2.e("this$0", outputPreviewFragment);
                // When canHandleClick is false the click is dropped, whereas a system back press
                // through BackPressCallback calls handleBackPress without this check.
                if (outputPreviewFragment.canHandleClick()) {
                    outputPreviewFragment.handleBackPress();
                }
                break;
            default:
                final TimeWarpScanFragment timeWarpScanFragment = (TimeWarpScanFragment) fragment;
                cb.k_2.e("this$0", timeWarpScanFragment);
                CameraState cameraState = timeWarpScanFragment.viewModel;
                cb.k_2.b(cameraState);
                // Stops a running recording and restores the capture controls
                if (cameraState.photoMode) {
                    // A click while photoMode is already false changes nothing.
                    CameraState cameraState1 = timeWarpScanFragment.viewModel;
                    cb.k_2.b(cameraState1);
                    cameraState1.photoMode = false;
                    GLSurfaceView glSurfaceView = timeWarpScanFragment.glSurfaceView;
                    cb.k_2.b(glSurfaceView);
                    // queueEvent runs ResetScanFlagTask on the GLSurfaceView's render thread, so
                    // that work happens after this handler returns and in order with other queued
                    // GL events.
                    glSurfaceView.queueEvent(new ResetScanFlagTask(timeWarpScanFragment));
                    TimeWarpScanBinding scanBinding = timeWarpScanFragment.binding;
                    cb.k_2.b(scanBinding);
                    scanBinding.videoChooser.setVisibility(View.GONE);
                    TimeWarpScanBinding scanBinding1 = timeWarpScanFragment.binding;
                    cb.k_2.b(scanBinding1);
                    scanBinding1.photoChooser.setVisibility(View.VISIBLE);
                    TimeWarpScanBinding scanBinding2 = timeWarpScanFragment.binding;
                    cb.k_2.b(scanBinding2);
                    ImageView videoModeIcon = scanBinding2.chosenMode;
                    CameraState cameraState2 = timeWarpScanFragment.viewModel;
                    cb.k_2.b(cameraState2);
                    // The icon variant follows controlsOverPreview: video_chosen when it is true,
                    // video_chosen_white otherwise.
                    videoModeIcon.setImageResource(cameraState2.controlsOverPreview ? R.drawable.video_chosen : R.drawable.video_chosen_white);
                    TimeWarpScanBinding scanBinding3 = timeWarpScanFragment.binding;
                    cb.k_2.b(scanBinding3);
                    scanBinding3.cameraCaptureButton.setImageResource(R.drawable.ic_video);
                }
                break;
        }
    }
}
