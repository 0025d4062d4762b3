/*
 * Stores the views of one effects-list row so an adapter can reach them as fields without repeated
 * lookups.
 */
package databinding;

import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * View binding of item_effect, one effect in the scan screen's effects list.
 */
public final class ItemEffectBinding {
    /**
     * Public here and also returned by getRoot.
     */
    public final ConstraintLayout root;
    public final ImageView effectSelectionBorder;
    public final ImageView effectThumb;

    public ItemEffectBinding(ConstraintLayout root, ImageView effectSelectionBorder, ImageView effectThumb) {
        this.root = root;
        this.effectSelectionBorder = effectSelectionBorder;
        this.effectThumb = effectThumb;
    }

    public ConstraintLayout getRoot() {
        return root;
    }
}
