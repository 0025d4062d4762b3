/*
 * Click listener bound to one effects row: each click writes its fixed position into the holder's
 * CameraState selectedEffect, which EffectsAdapter compares against when binding to show the
 * selection border.
 */
package app.effects;

import android.view.View;

public final class ThumbClickListener implements View.OnClickListener {
    public final EffectsAdapter.ViewHolder holder;

    public final int position;

    public ThumbClickListener(EffectsAdapter.ViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        EffectsAdapter.ViewHolder holder = this.holder;
        int position = this.position;
        // Marks the tapped effect as the selected one
        holder.viewModel.selectedEffect.setValue(Integer.valueOf(position));
    }
}
