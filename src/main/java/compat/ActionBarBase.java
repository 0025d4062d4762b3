/*
 * Holds a no-argument callback type and action-bar layout params that add a gravity to margin
 * params.
 */
package compat;

import androidx.appcompat.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;

abstract public class ActionBarBase {

    public interface Callback {
        void call();
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {

        public int gravity = 0;

        public LayoutParams(Context context, AttributeSet attributeSet) {
            super(context, attributeSet);
            TypedArray styledAttr = context.obtainStyledAttributes(attributeSet, R.styleable.ActionBarLayout);
            // Gravity comes from index 0 of the ActionBarLayout styleable; when absent it stays 0,
            // meaning no gravity.
            this.gravity = styledAttr.getInt(0, 0);
            styledAttr.recycle();
        }

        public LayoutParams() {
            // -2 is WRAP_CONTENT for both width and height.
            super(-2, -2);
            gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        }

        public LayoutParams(ViewGroup.LayoutParams layoutParams) {
            // Plain params carry no gravity, so it keeps its default of 0.
            super(layoutParams);
        }

        public LayoutParams(LayoutParams layoutParams) {
            super((ViewGroup.MarginLayoutParams) layoutParams);
            this.gravity = layoutParams.gravity;
        }
    }
}
