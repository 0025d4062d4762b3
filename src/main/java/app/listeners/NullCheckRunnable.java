package app.listeners;

import kotlin.jvm.internal.Intrinsics;

import com.cyvitix.timewarpscan.fragments.TimeWarpScanFragment;

import app.timewarp.render.MovieEncoder;
import app.timewarp.render.TimeWarpRenderer;

/**
 * run() only reads the fragment's renderer field. It changes no state, and the constructor's
 * position is not kept.
 */
public final class NullCheckRunnable implements Runnable {

    public final TimeWarpScanFragment fragment;

    public NullCheckRunnable(TimeWarpScanFragment fragment,int position){
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        TimeWarpScanFragment scanFragment = this.fragment;
        MovieEncoder renderHelper = TimeWarpScanFragment.renderHelper;
        Intrinsics.checkNotNullParameter(scanFragment, "this$0");
        TimeWarpRenderer renderer = scanFragment.renderer;
        Intrinsics.checkNotNull(renderer);
    }
}
