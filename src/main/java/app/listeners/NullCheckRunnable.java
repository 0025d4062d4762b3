/*
 * Runnable that holds the scan fragment and, when run, reads the fragment's renderer field but
 * calls no renderer method, unlike ApplyEffectRunnable, which goes on to change the effect.
 */
package app.listeners;

import com.cyvitix.timewarpscan.fragments.TimeWarpScanFragment;

import app.timewarp.render.TimeWarpRenderer;

public final class NullCheckRunnable implements Runnable {

    public final TimeWarpScanFragment fragment;

    public NullCheckRunnable(TimeWarpScanFragment fragment,int position){
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        TimeWarpScanFragment scanFragment = this.fragment;
        cb.k_2.e("this$0", scanFragment);
        TimeWarpRenderer renderer = scanFragment.renderer;
        cb.k_2.b(renderer);
    }
}
