package androidx.activity;

import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.widget.Toolbar;

import app.timewarp.render.FragmentCompanion;
import app.timewarp.render.TimeWarpRenderer;

import com.cyvitix.timewarpscan.fragments.TimeWarpScanFragment;

/**
 * q chooses the action: 0 calls h_2.b, 1 collapses the toolbar's expanded action view, and any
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
                h_2.b((h_2) this.r);
                return;
            case 1:
                {
                    Toolbar.ExpandedActionViewMenuPresenter presenter = ((Toolbar) this.r).mExpandedMenuPresenter;
                    MenuItemImpl item;
                    // No presenter or no expanded item means there is nothing to collapse.
                    if (presenter == null) {
                        item = null;
                    } else {
                        item = presenter.mCurrentExpandedItem;
                    }
                    if (item != null) {
                        item.collapseActionView();
                    }
                    return;
                }
            default:
                {
                    TimeWarpScanFragment fragment = (TimeWarpScanFragment) this.r;
                    FragmentCompanion companion = TimeWarpScanFragment.Companion;
                    TimeWarpRenderer renderer = fragment.renderer;
                    // Copies the fragment's scanMode as it is when this runs, not when it was
                    // created.
                    renderer.scanMode = fragment.scanMode;
                    return;
                }
        }
    }
}
