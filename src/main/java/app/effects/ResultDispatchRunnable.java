package app.effects;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieComposition;

/**
 * Runs on the UI thread through View.post and refreshes one item with its loaded composition.
 */
public final class ResultDispatchRunnable implements Runnable {
    public final int position;
    public final LottieComposition result;
    public final ThemesAdapter owner;

    public ResultDispatchRunnable(ThemesAdapter owner, int position, LottieComposition result) {
        this.owner = owner;
        this.position = position;
        this.result = result;
    }

    @Override
    public final void run() {
        RecyclerView.Adapter<?> adapter = this.owner;
        // Notifies a change of the single item at position with the loaded result as payload
        adapter.notifyItemRangeChanged(this.position, 1, this.result);
    }
}
