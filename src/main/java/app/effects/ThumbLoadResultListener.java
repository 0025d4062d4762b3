/*
 * Lottie success listener for one theme row: it removes that row's gif path from the adapter's
 * set, then posts a change notification carrying the composition for that row and every other row
 * with the same gif path. Posting to the RecyclerView runs the notifications on its UI thread.
 */
package app.effects;

import android.view.View;

import java.util.HashSet;
import java.util.Objects;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieListener;

public final class ThumbLoadResultListener implements LottieListener<LottieComposition> {
    public final int position;
    public final ThemesAdapter owner;

    public ThumbLoadResultListener(ThemesAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onResult(LottieComposition composition) {
        ThemesAdapter owner = this.owner;
        int position = this.position;
        HashSet<String> pendingGifPaths = owner.getLoadedUrls();
        // position must still index owner.themes, or get throws.
        ThemeItem themeItem = owner.themes.get(position).themeItem;
        // A row without a theme item removes null from the set.
        pendingGifPaths.remove(themeItem != null ? themeItem.gifPath : null);
        View recyclerView = owner.recyclerView;
        recyclerView.post(new ResultDispatchRunnable(owner, position, composition));
        // Rows sharing this gif path found it pending at bind and started no load, so they take this one.
        for (int other = 0; other < owner.themes.size(); other++) {
            ThemeItem otherItem = owner.themes.get(other).themeItem;
            // Sharing is skipped when this row has no item; Objects.equals also matches two null
            // gif paths.
            if (other != position && themeItem != null && otherItem != null && Objects.equals(otherItem.gifPath, themeItem.gifPath)) {
                recyclerView.post(new ResultDispatchRunnable(owner, other, composition));
            }
        }
    }
}
