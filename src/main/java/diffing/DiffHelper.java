package diffing;

import androidx.recyclerview.widget.DiffUtil;

import app.effects.LorvaVexItemWithNativeAd;

import java.util.List;
import java.util.Objects;

/**
 * Compares the adapter's theme rows with a new list: a row with the same id is the same item, and
 * its contents are unchanged when the rows are equal.
 */
public final class DiffHelper extends DiffUtil.Callback {
    private final List<LorvaVexItemWithNativeAd> oldList;
    private final List<LorvaVexItemWithNativeAd> newList;

    public DiffHelper(List<LorvaVexItemWithNativeAd> oldList, List<LorvaVexItemWithNativeAd> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return Objects.equals(oldList.get(oldItemPosition).id, newList.get(newItemPosition).id);
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return oldList.get(oldItemPosition).equals(newList.get(newItemPosition));
    }
}
