package k9;

import com.cyvitix.timewarpscan.fragments.TimeWarpScanFragment;

/**
 * Runs on the GL thread after a speed button: sets the renderer's scan speed to the view model's.
 */
public final class b_2 implements Runnable {
    public final TimeWarpScanFragment fragment;

    public b_2(int mode, TimeWarpScanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.renderer.setScanSpeed((float) fragment.viewModel.speed);
    }
}
