/*
 * Runnable that applies the effect at a list position to the scan fragment's renderer.
 * ThumbnailSelectLambda queues it on the GL surface's thread, so changeEffect runs on the thread
 * where the renderer draws.
 */
package app.listeners;

import com.cyvitix.timewarpscan.fragments.TimeWarpScanFragment;

import app.timewarp.render.TimeWarpRenderer;
import app.viewmodel.CameraState;

public final class ApplyEffectRunnable implements Runnable {

    public final TimeWarpScanFragment fragment;
    public final int position;

    public ApplyEffectRunnable(TimeWarpScanFragment fragment, int position){
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public final void run() {
        TimeWarpScanFragment scanFragment = this.fragment;
        int position = this.position;
        cb.k_2.e("this$0", scanFragment);
        TimeWarpRenderer renderer = scanFragment.renderer;
        cb.k_2.b(renderer);

        CameraState viewModel = scanFragment.viewModel;
        cb.k_2.b(viewModel);
        // The same position indexes effectThumbResources in ThumbnailSelectLambda, so the two
        // lists must stay aligned and the position must be in range, or get throws
        // IndexOutOfBoundsException.
        Object fileName = viewModel.effectsLookupBitmapFileNames.get(position);
        cb.k_2.d("effectsLookupBitmapFileNames[position]", fileName);
        renderer.changeEffect((String)fileName, position);
    }
}
