/*
 * RecyclerView adapter showing one effect thumbnail per name in itemThumbList, each image loaded
 * from the app's filterThumbs assets folder. Every row holds the shared CameraState; tapping a row
 * writes its position into selectedEffect, and binding shows the selection border only on the row
 * whose position equals that value. Views are found by hand, and a missing one fails with a
 * NullPointerException naming its ID.
 */
package app.effects;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvitix.timewarpscan.R;
import com.cyvitix.timewarpscan.TimeWarpScanApplication;

import databinding.ItemEffectBinding;
import app.viewmodel.CameraState;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public final class EffectsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final CameraState viewModel;
    /**
     * Held by reference, not copied, so changing the list needs a notify call before rows refresh.
     */
    public ArrayList<String> itemThumbList;
    public final String logTag;

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public final ItemEffectBinding binding;
        public final CameraState viewModel;

        public ViewHolder(ItemEffectBinding binding, CameraState timeWarpScanViewModel) {
            super((ConstraintLayout) binding.root);
            this.binding = binding;
            this.viewModel = timeWarpScanViewModel;
        }
    }

    public EffectsAdapter(CameraState timeWarpScanViewModel, ArrayList<String> itemThumbList) {
        this.viewModel = timeWarpScanViewModel;
        this.itemThumbList = itemThumbList;
        this.logTag = "EffectsAdapter";
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_effect, viewGroup, false);
        // missingId tracks the view being looked up, so the exception below names the first
        // required view that was absent.
        int missingId = R.id.effectSelectionBorder;
        ImageView borderView = (ImageView) inflate.findViewById(R.id.effectSelectionBorder);
        if (borderView != null) {
            missingId = R.id.effectThumb;
            ImageView thumbView = (ImageView) inflate.findViewById(R.id.effectThumb);
            if (thumbView != null) {
                return new ViewHolder(new ItemEffectBinding((ConstraintLayout) inflate, borderView, thumbView), this.viewModel);
            }
        }
        String resourceName = inflate.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final int getItemCount() {
        Log.d(this.logTag, "getItemCount: " + this.itemThumbList.size());
        return this.itemThumbList.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            ViewHolder viewHolder = (ViewHolder) holder;
            String thumbName = this.itemThumbList.get(position);
            Context appContext = TimeWarpScanApplication.appContext;
            InputStream stream = null;
            // With no application context or asset manager the stream stays null, decodeStream
            // then returns null and the thumbnail is cleared.
            if (appContext != null) {
                AssetManager assets = appContext.getAssets();
                if (assets != null) {
                    // A name "a.png" opens filterThumbs/a.png; open throws IOException when that
                    // asset is absent.
                    stream = assets.open("filterThumbs/" + thumbName);
                }
            }
            ((ImageView) viewHolder.binding.effectThumb).setImageBitmap(BitmapFactory.decodeStream(stream));
            if (stream != null) {
                stream.close();
            }
            ((ImageView) viewHolder.binding.effectSelectionBorder).setVisibility(4);
            // A new listener is attached on each bind, capturing this bind's position.
            viewHolder.itemView.setOnClickListener(new ThumbClickListener(viewHolder, position));
            // Show the selection border only on the currently selected effect
            // mData holds NOT_SET until a value is first set, and that counts as no selection.
            Object obj = viewHolder.viewModel.selectedEffect.getValue();
            Integer num = (Integer) obj;
            if (num != null && position == num.intValue()) {
                ((ImageView) viewHolder.binding.effectSelectionBorder).setVisibility(0);
            }
        } catch (IOException e) {
            // An IOException from open or close is rethrown as is, unwrapped, though
            // onBindViewHolder declares no checked exceptions.
            throw rethrow(e);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original exception propagates and the
        // method never returns normally.
        throw (T) thrown;
    }
}
