/*
 * When the activity's context becomes available, sets up its AppCompat delegate: installs the view
 * factory, then creates the delegate from state saved under the androidx:appcompat key.
 */
package compat;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

public final class BackCallback implements OnContextAvailableListener {
    public final AppCompatActivity activity;

    public BackCallback(AppCompatActivity appActivity) {
        this.activity = appActivity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        AppCompatDelegate appCompatDelegate = this.activity.getDelegate();
        appCompatDelegate.installViewFactory();
        // Null on a fresh start; consuming also removes the entry.
        Bundle state = this.activity.getSavedStateRegistry().consumeRestoredStateForKey("androidx:appcompat");
        appCompatDelegate.onCreate(state);
    }
}
