/*
 * Stores the timer panel's views, passed in already found, as fields.
 */
package databinding;

import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * View binding of the scan screen's timer panel (timerControlLayoutContainer).
 */
public final class TimerControlBinding {
    public final ImageView backToControlButton;
    public final ImageView tenSecTimer;
    public final ImageView threeSecTimer;
    public final ConstraintLayout timerControlLayout;

    /**
     * tenSecTimer and threeSecTimer share a type, so swapping those arguments would compile but
     * swap the buttons.
     */
    public TimerControlBinding(ImageView backToControlButton, ImageView tenSecTimer, ImageView threeSecTimer,
            ConstraintLayout timerControlLayout) {
        this.backToControlButton = backToControlButton;
        this.tenSecTimer = tenSecTimer;
        this.threeSecTimer = threeSecTimer;
        this.timerControlLayout = timerControlLayout;
    }

    /**
     * Returns timerControlLayout; the binding keeps no separate root.
     */
    public ConstraintLayout getRoot() {
        return timerControlLayout;
    }
}
