/*
 * Click listener that dispatches on mode. Mode 0 forwards the click to a Kotlin Function1 held in
 * target. Every other mode treats target as the scan fragment and switches it into photo mode. The
 * cast of target depends on the mode, so a mismatched pair fails with ClassCastException when the
 * click arrives. GroupUtilsKt creates the mode 0 form.
 */
package app.listeners;

import android.opengl.GLSurfaceView;
import android.view.View;
import android.widget.ImageView;

import kotlin.jvm.functions.Function1;

import com.cyvitix.timewarpscan.R;
import com.cyvitix.timewarpscan.fragments.TimeWarpScanFragment;

import app.databinding.TimeWarpScanBinding;
import ads.provider.DeferredTask;
import app.viewmodel.CameraState;

public final class DispatchClickListener implements View.OnClickListener {

    public final int mode;
    /**
     * Holds a Function1 for mode 0 and a TimeWarpScanFragment otherwise; it is typed Object so one
     * class serves both.
     */
    public final Object target;

    public DispatchClickListener(int mode, Object target){
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0 :{
                Function1 function = (Function1)this.target;
                cb.k_2.e("$tmp0", function);
                function.invoke(view);
                return;
            }
            default :{
                TimeWarpScanFragment scanFragment = (TimeWarpScanFragment)this.target;
                cb.k_2.e("this$0", scanFragment);
                CameraState viewModel = scanFragment.viewModel;
                cb.k_2.b(viewModel);
                // A click while already in photo mode changes nothing.
                if (!viewModel.photoMode) {
                    viewModel = scanFragment.viewModel;
                    cb.k_2.b(viewModel);
                    viewModel.photoMode = true;
                    GLSurfaceView surfaceView = scanFragment.glSurfaceView;
                    cb.k_2.b(surfaceView);
                    // The renderer-side work is queued onto the GL thread, while the view updates
                    // below run on the calling UI thread.
                    surfaceView.queueEvent((Runnable) (new DeferredTask(2, scanFragment)));
                    TimeWarpScanBinding binding = scanFragment.binding;
                    cb.k_2.b(binding);
                    binding.photoChooser.setVisibility(View.GONE);
                    binding = scanFragment.binding;
                    cb.k_2.b(binding);
                    binding.videoChooser.setVisibility(View.VISIBLE);
                    binding = scanFragment.binding;
                    cb.k_2.b(binding);
                    ImageView modeIcon = binding.chosenMode;
                    viewModel = scanFragment.viewModel;
                    cb.k_2.b(viewModel);
                    // The icon variant follows controlsOverPreview: photo_chosen when the controls
                    // sit over the preview, photo_chosen_white otherwise.
                    modeIcon.setImageResource(viewModel.controlsOverPreview ? R.drawable.photo_chosen : R.drawable.photo_chosen_white);
                    binding = scanFragment.binding;
                    cb.k_2.b(binding);
                    binding.cameraCaptureButton.setImageResource(R.drawable.ic_camera);
                }
                return;
            }
        }
    }
}
