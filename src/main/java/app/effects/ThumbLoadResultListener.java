package app.effects;

import android.view.View;

import java.util.HashSet;

import animation.AnimationComposition;
import animation.ResultListener;

public final class ThumbLoadResultListener implements ResultListener {
    public final int position;
    public final ThemesAdapter owner;

    public ThumbLoadResultListener(ThemesAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onResult(Object obj) {
        ThemesAdapter owner = this.owner;
        int position = this.position;
        AnimationComposition composition = (AnimationComposition) obj;
        HashSet<String> pendingGifPaths = owner.pendingGifPaths;
        // position must still index owner.items, or get throws.
        ThemeItem themeItem = owner.items.get(position).themeItem;
        // Drops this item's gif path from the pending set. A null themeItem removes null.
        pendingGifPaths.remove(themeItem != null ? themeItem.gifPath : null);
        View recyclerView = owner.recyclerView;
        // View.post runs the notification on the UI thread, whatever thread delivers onResult.
        recyclerView.post(new ResultDispatchRunnable(owner, position, composition));
    }
}
