package app.effects;

import animation.AnimationTask;

/**
 * Does nothing when invoked. Usable wherever a Callback is needed but no action is wanted.
 */
public final class NoOpCallback implements AnimationTask.Callback {
    @Override
    public final void invoke() {
    }
}
