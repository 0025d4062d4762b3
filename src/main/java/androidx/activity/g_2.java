package androidx.activity;

import android.app.Dialog;

import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.widget.Toolbar;

import app.timewarp.render.TimeWarpRenderer;

import com.cyvitix.timewarpscan.fragments.TimeWarpScanFragment;

/**
 * q chooses the action: 0 presses back, 1 collapses the toolbar's expanded action view, and any
 * other value updates the renderer's scan mode.
 */
public final class g_2 implements Runnable {
    public final int q;
    public final Object r;

    public g_2(int i, Object obj) {
        this.q = i;
        this.r = obj;
    }

    @Override
    public final void run() {
        switch (this.q) {
            case 0:
                ((Dialog) this.r).onBackPressed();
                return;
            case 1:
                {
                    // No presenter or no expanded item means there is nothing to collapse.
                    ((Toolbar) this.r).collapseActionView();
                    return;
                }
            default:
                {
                    TimeWarpScanFragment fragment = (TimeWarpScanFragment) this.r;
                    TimeWarpRenderer renderer = fragment.renderer;
                    // Copies the fragment's isRecording as it is when this runs, not when it was
                    // created.
                    renderer.startPending = fragment.isRecording;
                    return;
                }
        }
    }
}
