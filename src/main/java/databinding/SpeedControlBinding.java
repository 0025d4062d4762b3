/*
 * Stores the speed panel's views, passed in already found, as fields; the panel's own layout
 * doubles as the root.
 */
package databinding;

import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * View binding of the scan screen's speed panel (speedControlLayoutContainer).
 */
public final class SpeedControlBinding {
    public final ImageView backToControlButton;
    public final ImageView oneXSpeed;
    public final ConstraintLayout speedControlLayout;
    public final ImageView threeXSpeed;
    public final ImageView twoXSpeed;

    /**
     * The three speed ImageViews share one type, so argument order alone decides which button is
     * which.
     */
    public SpeedControlBinding(ImageView backToControlButton, ImageView oneXSpeed,
            ConstraintLayout speedControlLayout, ImageView threeXSpeed, ImageView twoXSpeed) {
        this.backToControlButton = backToControlButton;
        this.oneXSpeed = oneXSpeed;
        this.speedControlLayout = speedControlLayout;
        this.threeXSpeed = threeXSpeed;
        this.twoXSpeed = twoXSpeed;
    }

    /**
     * No separate root field: the root is speedControlLayout, the same object the public field
     * gives.
     */
    public ConstraintLayout getRoot() {
        return speedControlLayout;
    }
}
