/*
 * Turns each new theme list into items and wrappers on the shared manager, then brings the
 * adapter's list to match it through a Myers diff. Ranges sit on a stack: for each, a forward
 * search from its start and a backward search from its end advance one edit step at a time until
 * their paths overlap, and the matching run found there splits the range in two. The runs, sorted,
 * build a DiffResult that is dispatched once the adapter holds the new list. The manager's context
 * must be set before any non-empty list arrives.
 */
package androidx.recyclerview.widget;

import android.util.Log;

import kotlin.collections.CollectionsKt;

import app.lorvavex.LorvaVexManager;

import com.cyvitix.timewarpscan.models.LorvaVex;

import diffing.DiffHelper;

import app.effects.DefaultThemeItem;
import app.effects.LorvaVexItemWithNativeAd;
import app.effects.ThemeItem;
import app.effects.ThemesAdapter;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import typeutil.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Rebuilds the theme items from a new theme list, works out the diff against the adapter's current
 * list and replays it through batched callbacks.
 * It lives in DiffUtil's package for its diff types.
 */
public final class ThemeListDiffer extends Lambda<Unit> implements Function1<Object, Unit> {
    public final LorvaVexManager manager;

    public ThemeListDiffer(LorvaVexManager lorvaVexManager) {
        super(1);
        this.manager = lorvaVexManager;
    }

    @Override // kotlin.jvm.functions.Function1
    @SuppressWarnings("unchecked")
    public final Unit invoke(Object obj) {
        // The argument must be an ArrayList of LorvaVex; any other type fails the cast with a
        // ClassCastException.
        ArrayList<LorvaVex> newThemes = (ArrayList<LorvaVex>) obj;
        LorvaVexManager manager = this.manager;
        Intrinsics.d("it", newThemes);
        ArrayList<ThemeItem> newItems = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(newThemes, 10));
        for (LorvaVex lorvaVex : newThemes) {
            // The downloadable flag is set on the incoming object itself, before getDownloadable
            // is read for the item.
            lorvaVex.setDownloadable(true);
            // With no context, throw null raises a NullPointerException on the first theme, so
            // manager.items keeps its old list; an empty list never reaches this check.
            if (manager.context == null) {
                Intrinsics.i("context");
                throw null;
            }
            newItems.add(new DefaultThemeItem(lorvaVex.getId(), lorvaVex.getName(), lorvaVex.getThumbUrl(), lorvaVex.getGifUrl(), lorvaVex.getVerticalScan(), lorvaVex.getDownloadable(), lorvaVex.getPurchasable()));
        }
        // Items are replaced even with no adapter set, but wrappers and adapter change only in the
        // branch below, so an empty list leaves the adapter showing its old themes.
        manager.items = newItems;
        Log.d("AlexNativeAdCheck", "itemList: " + manager.wrappers.size());
        if (!manager.items.isEmpty() && manager.adapter != null) {
            manager.wrappers.clear();
            int size = manager.items.size();
            for (int i = 0; i < size; i++) {
                // Wrappers keep item order, each keyed by its item's id, since clicks later look a
                // wrapper up by adapter position.
                manager.wrappers.add(new LorvaVexItemWithNativeAd(manager.items.get(i).id, manager.items.get(i)));
            }
            ThemesAdapter themesAdapter = manager.adapter;
            Intrinsics.b(themesAdapter);
            ArrayList<LorvaVexItemWithNativeAd> newList = manager.wrappers;
            Intrinsics.e("newList", newList);
            // The old list is the adapter's current themes and the new list is the fresh wrappers;
            // areItemsTheSame(x, y) compares old position x with new position y.
            DiffHelper diffHelper = new DiffHelper(themesAdapter.themes, newList);

            // Compute the diff between the adapter's current items and the new list
            int oldSize = diffHelper.getOldListSize();
            int newSize = diffHelper.getNewListSize();
            ArrayList<DiffUtil.Diagonal> diagonals = new ArrayList<>();
            ArrayList<DiffUtil.Range> stack = new ArrayList<>();
            // The whole old and new lists form the first range; each pass pops one range and may
            // push two smaller ones.
            stack.add(new DiffUtil.Range(0, oldSize, 0, newSize));
            // Holds every diagonal k from -center to center: 3 old and 4 new items give max
            // (3+4+1)/2*2+1 = 9 and center 4. No popped range is larger, so both arrays serve them
            // all.
            int max = (oldSize + newSize + 1) / 2 * 2 + 1;
            int[] forward = new int[max];
            int center = max / 2;
            int[] backward = new int[max];
            ArrayList<DiffUtil.Range> rangePool = new ArrayList<>();
            while (!stack.isEmpty()) {
                DiffUtil.Range range = stack.remove(stack.size() - 1);
                int oldEnd = range.oldListEnd;
                int oldStart = range.oldListStart;
                int oldLength = oldEnd - oldStart;
                DiffUtil.Snake snake;
                search: {
                    if (oldLength >= 1) {
                        int newLength = range.newListEnd - range.newListStart;
                        if (newLength >= 1) {
                            // Each search covers about half the edit distance, so 3 old and 4 new
                            // items take at most (7+1)/2 = 4 steps.
                            int maxSteps = (newLength + oldLength + 1) / 2;
                            // Seeding slot k = 1 makes step 0 at k = 0 start from oldStart going
                            // forward and from oldEnd going backward.
                            int start = 1 + center;
                            forward[start] = oldStart;
                            backward[start] = oldEnd;
                            for (int step = 0; step < maxSteps; step++) {
                                // Overlap is tested in the forward pass only for an odd size
                                // difference and in the backward pass only for an even one; 3 old
                                // against 4 new gives -1, so forward.
                                boolean checkForward = Math.abs(range.oldListEnd - range.oldListStart - (range.newListEnd - range.newListStart)) % 2 == 1;
                                int delta = range.oldListEnd - range.oldListStart - (range.newListEnd - range.newListStart);
                                int low = -step;
                                int k = low;
                                while (true) {
                                    if (k > step) {
                                        snake = null;
                                        break;
                                    }
                                    int startX;
                                    int x;
                                    // Take k - 1's path moved one right (x + 1, an old item
                                    // removed) when it reaches further than k + 1's, else k + 1's
                                    // path moved one down (same x, a new item inserted); the ends
                                    // of the k range have one neighbour only.
                                    if (k != low && (k == step || forward[k + 1 + center] <= forward[k - 1 + center])) {
                                        startX = forward[k - 1 + center];
                                        x = startX + 1;
                                    } else {
                                        startX = forward[k + 1 + center];
                                        x = startX;
                                    }
                                    // k is the offset of x from oldListStart minus that of y from
                                    // newListStart, so y follows from x and k.
                                    int y = x - range.oldListStart + range.newListStart - k;
                                    // After a downward move the non-matching step began one row
                                    // higher, so startY is y - 1.
                                    int startY = step != 0 && x == startX ? y - 1 : y;
                                    // follow the diagonal while the items match
                                    for (; x < range.oldListEnd && y < range.newListEnd && diffHelper.areItemsTheSame(x, y); x++, y++) {
                                    }
                                    forward[k + center] = x;
                                    if (checkForward) {
                                        int backwardK = delta - k;
                                        // Backward diagonal delta - k is the same line seen from
                                        // the end, filled last step over -(step - 1) to step - 1;
                                        // a backward x at or before this forward x means the paths
                                        // overlap.
                                        if (backwardK >= low + 1 && backwardK <= step - 1 && backward[backwardK + center] <= x) {
                                            snake = new DiffUtil.Snake();
                                            snake.startX = startX;
                                            snake.startY = startY;
                                            snake.endX = x;
                                            snake.endY = y;
                                            snake.reverse = false;
                                            break;
                                        }
                                    }
                                    k += 2;
                                }
                                if (snake != null) {
                                    break search;
                                }
                                int backwardDelta = range.oldListEnd - range.oldListStart - (range.newListEnd - range.newListStart);
                                boolean checkBackward = backwardDelta % 2 == 0;
                                int kBackward = low;
                                while (true) {
                                    if (kBackward > step) {
                                        snake = null;
                                        break;
                                    }
                                    int startX;
                                    int x;
                                    // Mirror of the forward choice: step one left from k - 1 when
                                    // its x is no greater than k + 1's, else keep k + 1's x.
                                    if (kBackward != low && (kBackward == step || backward[kBackward + 1 + center] >= backward[kBackward - 1 + center])) {
                                        startX = backward[kBackward - 1 + center];
                                        x = startX - 1;
                                    } else {
                                        startX = backward[kBackward + 1 + center];
                                        x = startX;
                                    }
                                    // Backward k is (oldListEnd - x) - (newListEnd - y), giving y
                                    // from x and k.
                                    int y = range.newListEnd - (range.oldListEnd - x - kBackward);
                                    int startY = step != 0 && x == startX ? y + 1 : y;
                                    while (x > range.oldListStart && y > range.newListStart) {
                                        int previousX = x - 1;
                                        int previousY = y - 1;
                                        if (!diffHelper.areItemsTheSame(previousX, previousY)) {
                                            break;
                                        }
                                        x = previousX;
                                        y = previousY;
                                    }
                                    backward[kBackward + center] = x;
                                    int forwardK;
                                    // Overlap is tested here only for an even size difference,
                                    // against forward diagonal backwardDelta - kBackward of this
                                    // same step; a forward x at or past this backward x ends the
                                    // search.
                                    if (!checkBackward || (forwardK = backwardDelta - kBackward) < low || forwardK > step || forward[forwardK + center] < x) {
                                        kBackward += 2;
                                        continue;
                                    }
                                    // Recorded in list order: the start is where the backward walk
                                    // stopped, the end is where this backward step began.
                                    snake = new DiffUtil.Snake();
                                    snake.startX = x;
                                    snake.startY = y;
                                    snake.endX = startX;
                                    snake.endY = startY;
                                    // snake.reverse marks a backward snake, whose recorded start and end
                                    // were found in reverse.
                                    snake.reverse = true;
                                    break;
                                }
                                if (snake != null) {
                                    break search;
                                }
                            }
                        }
                    }
                    // Reached when either side of the range is empty or the steps run out without
                    // the paths meeting; such a range needs no split.
                    snake = null;
                }
                if (snake != null) {
                    if (Math.min(snake.endX - snake.startX, snake.endY - snake.startY) > 0) {
                        int endY = snake.endY;
                        int startY = snake.startY;
                        int yLength = endY - startY;
                        int endX = snake.endX;
                        int startX = snake.startX;
                        int xLength = endX - startX;
                        DiffUtil.Diagonal diagonal;
                        // Unequal lengths mean one insert or remove step is included. A forward
                        // snake takes it first, so from (2, 3) to (5, 7) the diagonal starts at
                        // (2, 4) with length 3; a reverse snake takes it last, so its start
                        // stands.
                        if (yLength != xLength) {
                            if (snake.reverse) {
                                diagonal = new DiffUtil.Diagonal(startX, startY, Math.min(endX - startX, endY - startY));
                            } else {
                                int diagonalY;
                                int diagonalX;
                                if (yLength > xLength) {
                                    diagonalY = startY + 1;
                                    diagonalX = startX;
                                } else {
                                    diagonalX = startX + 1;
                                    diagonalY = startY;
                                }
                                diagonal = new DiffUtil.Diagonal(diagonalX, diagonalY, Math.min(endX - startX, endY - startY));
                            }
                        } else {
                            diagonal = new DiffUtil.Diagonal(startX, startY, xLength);
                        }
                        diagonals.add(diagonal);
                    }
                    DiffUtil.Range left;
                    if (rangePool.isEmpty()) {
                        left = new DiffUtil.Range();
                    } else {
                        left = rangePool.remove(rangePool.size() - 1);
                    }
                    // The left part spans range start to snake start, while the popped range is
                    // narrowed to start at the snake's end; left is pushed first, so the right
                    // part pops next.
                    left.oldListStart = range.oldListStart;
                    left.newListStart = range.newListStart;
                    left.oldListEnd = snake.startX;
                    left.newListEnd = snake.startY;
                    stack.add(left);
                    range.oldListStart = snake.endX;
                    range.newListStart = snake.endY;
                    stack.add(range);
                } else {
                    // A range with no snake goes to the pool, and later left parts reuse pooled
                    // objects before new ones are made.
                    rangePool.add(range);
                }
            }
            // The stack finds diagonals out of position order, so they are sorted by their start
            // before the result is built.
            Collections.sort(diagonals, (first, second) -> first.x - second.x);
            // true asks the result to detect moves; the forward and backward arrays are passed
            // along with the diagonals.
            DiffUtil.DiffResult diffResult = new DiffUtil.DiffResult(diffHelper, diagonals, forward, backward, true);
            // The adapter's list is swapped before dispatch, so each notification arrives when the
            // adapter already holds the new list.
            themesAdapter.themes.clear();
            themesAdapter.themes.addAll(newList);

            // Dispatch the diff to the adapter in batches
            diffResult.dispatchUpdatesTo(themesAdapter);
        }
        return Unit.INSTANCE;
    }
}
