/*
 * Stores references to the effects panel's views so callers reach them as fields instead of
 * looking them up; nothing is inflated or changed here.
 */
package databinding;

import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * View binding of the scan screen's effects panel (effectsControlLayoutContainer).
 */
public final class EffectsControlBinding {
    /**
     * The outer container, passed in separately from effectsControlLayout; getRoot returns this
     * one.
     */
    private final ConstraintLayout rootView;
    public final ImageView backToControlButton;
    public final ConstraintLayout effectsControlLayout;
    public final RecyclerView effectsRecyclerView;

    public EffectsControlBinding(ConstraintLayout rootView, ImageView backToControlButton,
            ConstraintLayout effectsControlLayout, RecyclerView effectsRecyclerView) {
        this.rootView = rootView;
        this.backToControlButton = backToControlButton;
        this.effectsControlLayout = effectsControlLayout;
        this.effectsRecyclerView = effectsRecyclerView;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }
}
