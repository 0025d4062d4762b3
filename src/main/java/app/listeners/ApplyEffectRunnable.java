package app.listeners;

import kotlin.jvm.internal.Intrinsics;

import com.cyvitix.timewarpscan.fragments.TimeWarpScanFragment;

import app.timewarp.render.MovieEncoder;
import app.timewarp.render.TimeWarpRenderer;
import app.viewmodel.CameraState;

/**
 * Switches the renderer to the effect at a list position. The effect is named by the lookup bitmap
 * file stored for that position.
 */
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
        MovieEncoder renderHelper = TimeWarpScanFragment.renderHelper;
        Intrinsics.checkNotNullParameter(scanFragment, "this$0");
        TimeWarpRenderer renderer = scanFragment.renderer;
        Intrinsics.checkNotNull(renderer);

        CameraState viewModel = scanFragment.viewModel;
        Intrinsics.checkNotNull(viewModel);
        // The position must be a valid index into effectsLookupBitmapFileNames. The same index
        // goes to the renderer together with the name.
        Object fileName = viewModel.effectsLookupBitmapFileNames.get(position);
        Intrinsics.checkNotNullExpressionValue(fileName, "effectsLookupBitmapFileNames[position]");
        renderer.changeEffect((String)fileName, position);
    }
}
