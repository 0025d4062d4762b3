package app.lorvavex;

import android.util.Log;

import androidx.recyclerview.widget.DiffUtil;

import com.cyvitix.timewarpscan.models.LorvaVex;

import diffing.DiffHelper;

import app.effects.DefaultThemeItem;
import app.effects.LorvaVexItemWithNativeAd;
import app.effects.ThemeItem;
import app.effects.ThemesAdapter;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

/**
 * Rebuilds the theme items from a new theme list, works out the diff against the adapter's current
 * list and replays it through batched callbacks.
 */
public final class ThemeListDiffer extends Lambda implements Function1 {
    public final LorvaVexManager manager;

    public ThemeListDiffer(LorvaVexManager lorvaVexManager) {
        super(1);
        this.manager = lorvaVexManager;
    }

    @Override // kotlin.jvm.functions.Function1
    @SuppressWarnings("unchecked")
    public final Object invoke(Object obj) {
        ArrayList<LorvaVex> newThemes = (ArrayList<LorvaVex>) obj;
        LorvaVexManager manager = this.manager;
        Intrinsics.checkNotNullParameter(newThemes, "it");
        ArrayList<ThemeItem> newItems = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(newThemes, 10));
        for (LorvaVex lorvaVex : newThemes) {
            // Every theme is marked downloadable before its item is built, and the item takes that
            // flag.
            lorvaVex.setDownloadable(true);
            // A null context ends the call with an exception before manager.items is replaced.
            if (manager.context == null) {
                Intrinsics.throwUninitializedPropertyAccessException("context");
                throw null;
            }
            newItems.add(new DefaultThemeItem(lorvaVex.getId(), lorvaVex.getName(), lorvaVex.getThumbUrl(), lorvaVex.getGifUrl(), lorvaVex.getVerticalScan(), lorvaVex.getDownloadable(), lorvaVex.getPurchasable()));
        }
        manager.items = newItems;
        // This logs the wrappers count from before this rebuild.
        Log.d("AlexNativeAdCheck", "itemList: " + manager.wrappers.size());
        // With no items or no adapter, only manager.items changes; wrappers and the adapter keep
        // their old contents.
        if (!manager.items.isEmpty() && manager.adapter != null) {
            manager.wrappers.clear();
            int size = manager.items.size();
            for (int i = 0; i < size; i++) {
                manager.wrappers.add(new LorvaVexItemWithNativeAd(manager.items.get(i).id, manager.items.get(i)));
            }
            ThemesAdapter themesAdapter = manager.adapter;
            Intrinsics.checkNotNull(themesAdapter);
            ArrayList<LorvaVexItemWithNativeAd> newList = manager.wrappers;
            Intrinsics.checkNotNullParameter(newList, "newList");
            DiffHelper diffHelper = new DiffHelper(themesAdapter.getThemes(), newList);

            // Compute the diff between the adapter's current items and the new list
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffHelper);
            // Every change has been found before the adapter's list is replaced with the new
            // wrappers.
            themesAdapter.getThemes().clear();
            themesAdapter.getThemes().addAll(newList);

            // Dispatch the diff to the adapter in batches
            diffResult.dispatchUpdatesTo(themesAdapter);
        }
        return Unit.INSTANCE;
    }
}
