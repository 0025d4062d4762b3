/*
 * Swipe handler for the scan fragment that switches between photo and video mode and forwards
 * plain taps to tap-to-focus. Each switch flips viewModel.photoMode and queues a mode task on the
 * GL surface's thread. It then swaps the visible chooser, the mode icon and the capture button
 * image on the calling thread. Both switches do nothing when the fragment is already in the target
 * mode or is paused.
 */
package app.listeners;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import ads.provider.ResetScanFlagTask;

import com.cyvitix.timewarpscan.R;
import com.cyvitix.timewarpscan.fragments.TimeWarpScanFragment;

import app.databinding.TimeWarpScanBinding;
import app.gestures.SwipeListener;
import ads.provider.DeferredTask;
import app.viewmodel.CameraState;

public final class ModeSwitchCallback extends SwipeListener {

    public final TimeWarpScanFragment fragment;

    public ModeSwitchCallback(TimeWarpScanFragment fragment, Context context){
        super(context);
        this.fragment = fragment;
    }

    @Override
    public final void switchToVideo() {
        CameraState viewModel = this.fragment.viewModel;
        cb.k_2.b(viewModel);
        // Only leave photo mode, and not while paused, so repeated swipes in the same direction
        // are ignored.
        if (viewModel.photoMode && !fragment.paused){
            CameraState state = this.fragment.viewModel;
            cb.k_2.b(state);
            state.photoMode = false;
            GLSurfaceView surfaceView = this.fragment.glSurfaceView;
            cb.k_2.b(surfaceView);
            // ResetScanFlagTask runs later on the GL thread, after photoMode has already changed
            // on this thread.
            surfaceView.queueEvent(new ResetScanFlagTask(fragment));
            TimeWarpScanBinding binding = this.fragment.binding;
            cb.k_2.b(binding);
            binding.videoChooser.setVisibility(View.GONE);
            binding = this.fragment.binding;
            cb.k_2.b(binding);
            binding.photoChooser.setVisibility(View.VISIBLE);
            binding = this.fragment.binding;
            cb.k_2.b(binding);
            ImageView modeIcon = binding.chosenMode;
            viewModel = this.fragment.viewModel;
            cb.k_2.b(viewModel);
            // controlsOverPreview picks video_chosen or its white variant, mirroring the photo
            // icons in switchToPhoto.
            modeIcon.setImageResource(viewModel.controlsOverPreview ? R.drawable.video_chosen : R.drawable.video_chosen_white);
            binding = this.fragment.binding;
            cb.k_2.b(binding);
            binding.cameraCaptureButton.setImageResource(R.drawable.ic_video);
        }

    }

    @Override
    public final void switchToPhoto() {
        CameraState viewModel = this.fragment.viewModel;
        cb.k_2.b(viewModel);
        if (!viewModel.photoMode && !this.fragment.paused) {
            CameraState state = this.fragment.viewModel;
            cb.k_2.b(state);
            state.photoMode = true;
            GLSurfaceView surfaceView = this.fragment.glSurfaceView;
            cb.k_2.b(surfaceView);
            // This uses the same task and view changes as the photo branch of
            // DispatchClickListener, which has no paused check.
            surfaceView.queueEvent(new DeferredTask(2, fragment));
            TimeWarpScanBinding binding = this.fragment.binding;
            cb.k_2.b(binding);
            binding.photoChooser.setVisibility(View.GONE);
            binding = this.fragment.binding;
            cb.k_2.b(binding);
            binding.videoChooser.setVisibility(View.VISIBLE);
            binding = this.fragment.binding;
            cb.k_2.b(binding);
            ImageView modeIcon = binding.chosenMode;
            viewModel = this.fragment.viewModel;
            cb.k_2.b(viewModel);
            modeIcon.setImageResource(viewModel.controlsOverPreview ? R.drawable.photo_chosen : R.drawable.photo_chosen_white);
            binding = this.fragment.binding;
            cb.k_2.b(binding);
            binding.cameraCaptureButton.setImageResource(R.drawable.ic_camera);
        }
    }

    @Override
    public final void onTap(View view, MotionEvent down) {
        // A touch that is not a swipe still focuses, as the FocusTouchListener this replaces did.
        new FocusTouchListener(this.fragment).onTouch(view, down);
    }
}
