package com.karumi.dexter.listener;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.BaseTransientBottomBar$c;
import com.google.android.material.snackbar.Snackbar;
import com.karumi.dexter.R;

import java.util.ArrayList;

import snackbar.SnackbarActionListener;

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
            View.OnClickListener onClickListener, BaseTransientBottomBar.d_2<Snackbar> dismissCallback) {
        int[] snackbarAttrs = Snackbar.D;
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
        Context context = looseParent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        TypedArray attributes = context.obtainStyledAttributes(Snackbar.D);
        // -1 marks an attribute that the theme does not set.
        final int firstStyleAttr = attributes.getResourceId(0, -1);
        final int secondStyleAttr = attributes.getResourceId(1, -1);
        final boolean hasFirstStyleSet = firstStyleAttr != -1;
        final boolean hasSecondStyleSet = secondStyleAttr != -1;
        // Recycled once both ids are read, so the array must not be used after this.
        attributes.recycle();
        com.google.android.material.snackbar.SnackbarContentLayout layout;
        // The material layout is used only when both styles are set in the theme
        if (hasFirstStyleSet && hasSecondStyleSet) {
            // attachToRoot is false: looseParent only supplies layout params, and the layout is
            // not added to it.
            layout =
                    (com.google.android.material.snackbar.SnackbarContentLayout)
                            inflater.inflate(
                                    R.layout.mtrl_layout_snackbar_include, looseParent, false);
        } else {
            layout =
                    (com.google.android.material.snackbar.SnackbarContentLayout)
                            inflater.inflate(
                                    R.layout.design_layout_snackbar_include,
                                    looseParent,
                                    false);
        }
        com.google.android.material.snackbar.Snackbar snackBar = new com.google.android.material.snackbar.Snackbar(context, (ViewGroup) looseParent, layout, layout);
        com.google.android.material.snackbar.SnackbarContentLayout contentLayout =
                (com.google.android.material.snackbar.SnackbarContentLayout) snackBar.i.getChildAt(0);
        contentLayout.getMessageView().setText(message);
        snackBar.k = duration;


        // The action is set up only when both action and listener are given. An empty action hides
        // the button and clears its listener instead.
        if (action != null && onClickListener != null) {
            // Set up Action
            final Button tv = ((com.google.android.material.snackbar.SnackbarContentLayout) snackBar.i.getChildAt(0)).getActionView();

            if (TextUtils.isEmpty(action)) {
                tv.setVisibility(View.GONE);
                tv.setOnClickListener(null);
                snackBar.C = false;
            } else {
                snackBar.C = true;
                tv.setVisibility(View.VISIBLE);
                tv.setText(action);
                tv.setOnClickListener(new SnackbarActionListener(snackBar, onClickListener));
            }
        }

        // The list is created on first use and the callback is appended, so entries added earlier
        // are kept.
        if (dismissCallback != null) {
            if (snackBar.s == null) {
                snackBar.s = new ArrayList<>();
            }

            snackBar.s.add(dismissCallback);
        }


        com.google.android.material.snackbar.h_2 manager = com.google.android.material.snackbar.h_2.b();
        int theDuration = snackBar.h();
        BaseTransientBottomBar$c theCallback =  snackBar.u;
        // All queue records are read and changed while holding manager.a's lock.
        synchronized (manager.a) {
            if (manager.c(theCallback)) {
                // Means that the callback is already in the queue. We'll just update the duration
                com.google.android.material.snackbar.h_2.c_2 record = manager.c;
                record.b = theDuration;

                // If we're currently showing this snackbar, re-schedule it
                manager.b.removeCallbacksAndMessages(record);
                manager.d(manager.c);
            } else {
                final boolean isNextRecord;

                // A null callback never matches the queued record, so a new record is always
                // created for it.
                if (manager.d != null && theCallback != null) {
                    isNextRecord =
                            manager.d.a.get() == theCallback;
                } else {
                    isNextRecord = false;
                }

                if (isNextRecord) {
                    // Means that the callback is already queued as the next snackbar. We'll just
                    // update the duration
                    manager.d.b = theDuration;
                } else {
                    // Else, we need to create a new record and queue it.
                    // Either replace the existing next one, or create a new record
                    manager.d = new com.google.android.material.snackbar.h_2.c_2(theDuration, theCallback);
                }

                // Now check if we need to cancel anything
                if (manager.c == null || !manager.a(manager.c, 4)) {
                    // We don't need to cancel anything, so set to null to prompt the callback to
                    // show the next one
                    manager.c = null;
                    // Promote the queued record, if any, and show it
                    com.google.android.material.snackbar.h_2.c_2 nextRecord = manager.d;
                    // The queued record is cleared once promoted, so it cannot be promoted a
                    // second time.
                    if (nextRecord != null) {
                        manager.c = nextRecord;
                        manager.d = null;
                        com.google.android.material.snackbar.h_2.b_2 nextCallback = nextRecord.a.get();
                        if (nextCallback != null) {
                            nextCallback.b();
                        } else {
                            // The callback is gone, so nothing is shown
                            manager.c = null;
                        }
                    }
                }
            }
        }

    }


}
