package com.karumi.dexter.listener;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;


public class SnackbarUtils {


    /**
     * Builds a Snackbar on the nearest suitable ancestor of view and queues it for display. Throws
     * IllegalArgumentException when view is null or when no CoordinatorLayout or FrameLayout lies
     * on its path to the root.
     */
    public static void show(
            View view,
            final String message,
            int duration,
            String action,
            View.OnClickListener onClickListener, BaseTransientBottomBar.BaseCallback<Snackbar> dismissCallback) {
        // A later non-content FrameLayout overwrites an earlier one, so the fallback is the
        // outermost one reached.
        ViewGroup looseParent = null;
        while (true) {
            if (view instanceof CoordinatorLayout) {
                // We've found a CoordinatorLayout, use it
                looseParent = (CoordinatorLayout) view;
                break;
            } else if (view instanceof FrameLayout) {
                if (view.getId() == android.R.id.content) {
                    // If we've hit the decor content view, then we didn't find a CoL in the
                    // hierarchy, so use it.
                    looseParent = (ViewGroup) view;
                    break;
                } else {
                    // It's not the content view but we'll use it as our fallback
                    looseParent = (ViewGroup) view;
                }
            }

            // A null view ends the walk. With a null input the loop ends at once and no parent is
            // found.
            if (view != null) {
                // Else, we will loop and crawl up the view hierarchy and try to find a parent
                final ViewParent parent = view.getParent();
                view = parent instanceof View ? (View) parent : null;
            } else {
                break;
            }
        }
        if (looseParent == null) {
            throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
        }
        Snackbar snackBar = Snackbar.make(looseParent, message, duration);


        // The action is set up only when both action and listener are given. An empty action hides
        // the button and clears its listener instead.
        if (action != null && onClickListener != null) {
            // Set up Action
            snackBar.setAction(action, onClickListener);
        }

        // The list is created on first use and the callback is appended, so entries added earlier
        // are kept.
        if (dismissCallback != null) {
            snackBar.addCallback(dismissCallback);
        }


        snackBar.show();

    }


}
