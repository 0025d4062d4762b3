package compat;

import android.os.Bundle;

import state.StateRegistry;

public final class StateSaver implements StateRegistry.StateProvider {
    public final AppActivity activity;

    public StateSaver(AppActivity appActivity) {
        this.activity = appActivity;
    }

    @Override
    public final Bundle saveState() {
        Bundle bundle = new Bundle();
        this.activity.getDelegate();
        return bundle;
    }
}
