/*
 * Supplies saved state by letting the activity's AppCompat delegate fill a fresh Bundle, the kind
 * BackCallback later passes to the delegate's onCreate.
 */
package compat;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.savedstate.SavedStateRegistry;

public final class StateSaver implements SavedStateRegistry.SavedStateProvider {
    public final AppCompatActivity activity;

    public StateSaver(AppCompatActivity appActivity) {
        this.activity = appActivity;
    }

    @Override
    public final Bundle saveState() {
        Bundle bundle = new Bundle();
        this.activity.getDelegate().onSaveInstanceState(bundle);
        return bundle;
    }
}
