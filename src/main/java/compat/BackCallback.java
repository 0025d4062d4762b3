package compat;

import callbacks.ReadyListener;

public final class BackCallback implements ReadyListener {
    public final AppActivity activity;

    public BackCallback(AppActivity appActivity) {
        this.activity = appActivity;
    }

    @Override
    public final void onReady() {
        BlendPass appCompatDelegate = this.activity.getDelegate();
        appCompatDelegate.setUp();
        this.activity.stateController.stateRegistry.consumeRestoredState("androidx:appcompat");
        appCompatDelegate.create();
    }
}
