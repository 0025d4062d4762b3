package app.listeners;

import com.cyvitix.timewarpscan.fragments.TimeWarpScanFragment;

/**
 * Queued on the GL thread before the preview surface pauses: the renderer stops any recording
 * and frees its GL objects while that thread still owns the context.
 */
public final class ReleaseRendererRunnable implements Runnable {
    public final TimeWarpScanFragment fragment;

    public ReleaseRendererRunnable(TimeWarpScanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.renderer.releaseResources();
    }
}
