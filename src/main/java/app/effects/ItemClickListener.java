/*
 * Click listener that reports the clicked theme row's position to a SelectionListener, or -1 when
 * it cannot be resolved; with a null listener a click does nothing.
 */
package app.effects;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemClickListener implements View.OnClickListener {
    public final ThemesAdapter.ThemeViewHolder holder;

    public final SelectionListener listener;

    public ItemClickListener(SelectionListener listener, ThemesAdapter.ThemeViewHolder holder) {
        this.listener = listener;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        SelectionListener selectionListener = this.listener;
        RecyclerView.ViewHolder viewHolder = this.holder;
        RecyclerView ownerView;
        RecyclerView.Adapter<?> adapter;
        if (selectionListener != null) {
            // Position of the holder within its own adapter, or -1 when it has none
            int i = -1;
            // The holder must be bound to an adapter, its item view attached to a parent
            // RecyclerView, and that RecyclerView must have an adapter.
            if (viewHolder.getBindingAdapter() != null && (ownerView = (RecyclerView) viewHolder.itemView.getParent()) != null && (adapter = ownerView.getAdapter()) != null) {
                int globalPosition = viewHolder.getAbsoluteAdapterPosition();
                // The absolute position is kept only when the holder's own adapter is the
                // RecyclerView's adapter; a holder without a position, -1, also yields -1.
                if (globalPosition != -1 && viewHolder.getBindingAdapter() == adapter) {
                    i = globalPosition;
                }
            }
            selectionListener.onItemSelected(i);
        }
    }
}
