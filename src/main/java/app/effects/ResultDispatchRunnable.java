package app.effects;

import androidx.recyclerview.widget.RecyclerView;

import animation.AnimationComposition;

/**
 * Runs on the UI thread through View.post and refreshes one item with its loaded composition.
 */
public final class ResultDispatchRunnable implements Runnable {
    public final int position;
    public final AnimationComposition result;
    public final ThemesAdapter owner;

    public ResultDispatchRunnable(ThemesAdapter owner, int position, AnimationComposition result) {
        this.owner = owner;
        this.position = position;
        this.result = result;
    }

    @Override
    public final void run() {
        RecyclerView.Adapter<?> adapter = this.owner;
        // Notifies a change of the single item at position with the loaded result as payload
        adapter.mObservable.notifyItemRangeChanged(this.position, 1, this.result);
    }
}
