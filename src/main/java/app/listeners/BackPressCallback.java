/*
 * Routes system back presses to OutputPreviewFragment.handleBackPress; super(true) creates it
 * enabled, and unlike ViewClickListener's mode 0, no canHandleClick check gates the call.
 */
package app.listeners;

import androidx.activity.OnBackPressedCallback;

import com.cyvitix.timewarpscan.fragments.OutputPreviewFragment;

public final class BackPressCallback extends OnBackPressedCallback {
    public final OutputPreviewFragment fragment;

    public BackPressCallback(OutputPreviewFragment outputPreviewFragment) {
        super(true);
        this.fragment = outputPreviewFragment;
    }
    @Override
    public final void handleOnBackPressed() {
        this.fragment.handleBackPress();
    }
}
