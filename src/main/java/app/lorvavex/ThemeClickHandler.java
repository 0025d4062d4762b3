/*
 * Maps a clicked list position to its wrapper in the manager, rebuilds a LorvaVex from the wrapped
 * item's fields and passes it to the listener if one is still reachable.
 */
package app.lorvavex;

import com.cyvitix.timewarpscan.models.LorvaVex;

import app.effects.LorvaVexItemWithNativeAd;
import app.effects.SelectionListener;
import app.effects.ThemeItem;

import java.util.ArrayList;

import typeutil.Intrinsics;

/**
 * Turns a click on a list position back into a LorvaVex for whichever listener is still set.
 */
public final class ThemeClickHandler implements SelectionListener {
    public final LorvaVexManager manager;

    @Override // app.effects.SelectionListener
    public final void onItemSelected(int position) {
        LorvaVexItemWithNativeAd selected;
        ArrayList<LorvaVexItemWithNativeAd> wrappers = this.manager.wrappers;
        if (wrappers != null) {
            // position must lie within wrappers, which are kept in adapter order; an index outside
            // it throws.
            selected = wrappers.get(position);
        } else {
            selected = null;
        }
        Intrinsics.b(selected);
        ThemeItem themeItem = selected.themeItem;
        // With no listener, or one already collected, the click is dropped.
        if (this.manager.listenerRef != null) {
            ThemeListener themeListener = (ThemeListener) this.manager.listenerRef.get();
            if (themeListener != null) {
                Intrinsics.b(themeItem);
                // A new LorvaVex is built, not the one fetched.
                themeListener.onThemeSelected(new LorvaVex(themeItem.id, themeItem.name, themeItem.thumbPath, themeItem.gifPath, themeItem.isFree, themeItem.isDefault, themeItem.isAnimated));
            }
        }
    }

    public ThemeClickHandler(LorvaVexManager manager) {
        this.manager = manager;
    }
}
