/*
 * Clears the renderer's saveAsImage flag on a scan fragment, undoing DeferredTask's default kind.
 * The fragment's renderer must already be set, or checkNotNull throws.
 */
package ads.provider;

import typeutil.Intrinsics;

import com.cyvitix.timewarpscan.fragments.TimeWarpScanFragment;

import app.timewarp.render.TimeWarpRenderer;

public final class ResetScanFlagTask implements Runnable {
    public final Object fragment;

    public ResetScanFlagTask(final TimeWarpScanFragment arg_fragment) {
        this.fragment = arg_fragment;
    }

    @Override
    public final void run() {
        final TimeWarpScanFragment scanFragment = (TimeWarpScanFragment) this.fragment;
        Intrinsics.checkParameterIsNotNull("this$0", scanFragment);
        final TimeWarpRenderer renderer = scanFragment.renderer;
        Intrinsics.checkNotNull((Object)renderer);
        renderer.saveAsImage = false;
    }
}
