package com.google.android.material.sidesheet;

// Stand-in for Material's SideSheetBehavior (Material 1.8+), with only the members that
// ads.provider.DeferredTask's case 1 (the settling runnable) touches. Material 1.8.0 is not served
// and 1.9.0 needs AndroidX versions whose resources Debian's aapt 1 can't compile, so the build
// keeps Material 1.2.1, which has no side sheet.

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import ads.provider.DeferredTask;

import java.lang.ref.WeakReference;

public class SideSheetBehavior<V extends View> {
    public static final int STATE_SETTLING = 2;

    public WeakReference<V> viewRef;
    public ViewDragHelper viewDragHelper;
    public int state;
    public final StateSettlingTracker stateSettlingTracker = new StateSettlingTracker();

    public void setStateInternal(int state) {
        this.state = state;
    }

    // Keeps the sheet's view settling frame by frame until it reaches the target state.
    public class StateSettlingTracker {
        public int targetState;
        public boolean isContinueSettlingRunnablePosted;
        public final Runnable continueSettlingRunnable = new DeferredTask(1, this);

        public SideSheetBehavior<V> behavior() {
            return SideSheetBehavior.this;
        }

        public void continueSettlingToState(int targetState) {
            if (viewRef == null || viewRef.get() == null) {
                return;
            }
            this.targetState = targetState;
            if (!isContinueSettlingRunnablePosted) {
                ViewCompat.postOnAnimation(viewRef.get(), continueSettlingRunnable);
                isContinueSettlingRunnablePosted = true;
            }
        }
    }
}
