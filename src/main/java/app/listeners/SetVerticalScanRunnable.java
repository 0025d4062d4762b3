package app.listeners;

import com.cyvitix.timewarpscan.fragments.TimeWarpScanFragment;

/**
 * Defers the renderer's configureScanShaders to whatever thread or queue runs this runnable.
 */
public final class SetVerticalScanRunnable implements Runnable {
    public final TimeWarpScanFragment fragment;
    public final boolean enabled;

    public SetVerticalScanRunnable(TimeWarpScanFragment fragment, boolean enabled) {
        this.fragment = fragment;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        fragment.renderer.configureScanShaders(enabled);
    }
}
