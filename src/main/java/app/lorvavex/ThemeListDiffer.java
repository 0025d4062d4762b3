package app.lorvavex;

import android.util.Log;

import androidx.recyclerview.widget.b_2;
import androidx.recyclerview.widget.c_2;
import androidx.recyclerview.widget.o_2;

import collections.ListCopier;

import com.cyvitix.timewarpscan.models.LorvaVex;

import diffing.DiffHelper;

import app.effects.DefaultThemeItem;
import app.effects.LorvaVexItemWithNativeAd;
import app.effects.ThemeItem;
import app.effects.ThemesAdapter;

import functions.FunctionOne;

import results.UnitResult;

import typeutil.FunctionBase;
import typeutil.Intrinsics;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Rebuilds the theme items from a new theme list, works out the diff against the adapter's current
 * list and replays it through batched callbacks.
 */
public final class ThemeListDiffer extends FunctionBase implements FunctionOne {
    public final LorvaVexManager manager;

    public ThemeListDiffer(LorvaVexManager lorvaVexManager) {
        super(1);
        this.manager = lorvaVexManager;
    }

    @Override // functions.FunctionOne
    @SuppressWarnings("unchecked")
    public final Object invoke(Object obj) {
        ArrayList<LorvaVex> newThemes = (ArrayList<LorvaVex>) obj;
        LorvaVexManager manager = this.manager;
        Intrinsics.d("it", newThemes);
        ArrayList<ThemeItem> newItems = new ArrayList<>(ListCopier.collectionSizeOrDefault(newThemes));
        for (LorvaVex lorvaVex : newThemes) {
            // Every theme is marked downloadable before its item is built, and the item takes that
            // flag.
            lorvaVex.setDownloadable(true);
            // A null context ends the call with an exception before manager.items is replaced.
            if (manager.context == null) {
                Intrinsics.i("context");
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
            Intrinsics.b(themesAdapter);
            ArrayList<LorvaVexItemWithNativeAd> newList = manager.wrappers;
            Intrinsics.e("newList", newList);
            DiffHelper diffHelper = new DiffHelper(themesAdapter.themes, newList);

            // Compute the diff between the adapter's current items and the new list
            int oldSize = diffHelper.d();
            int newSize = diffHelper.c();
            ArrayList<o_2.c_2> diagonals = new ArrayList<>();
            ArrayList<o_2.f_2> stack = new ArrayList<>();
            stack.add(new o_2.f_2(oldSize, newSize));
            // Both arrays are indexed by diagonal k plus center, with k from -step to step. For 3
            // old and 4 new items, max = 8 / 2 * 2 + 1 = 9 and center = 4, so indexes 0..8 cover k
            // from -4 to 4.
            int max = (oldSize + newSize + 1) / 2 * 2 + 1;
            int[] forward = new int[max];
            int center = max / 2;
            int[] backward = new int[max];
            ArrayList<o_2.f_2> rangePool = new ArrayList<>();
            // Each range is split around its middle snake and both halves are pushed back. A range
            // with an empty side yields no snake, ends there and goes to rangePool for reuse.
            while (!stack.isEmpty()) {
                o_2.f_2 range = stack.remove(stack.size() - 1);
                int oldEnd = range.b;
                int oldStart = range.a;
                int oldLength = oldEnd - oldStart;
                o_2.g_2 snake;
                search: {
                    if (oldLength >= 1) {
                        int newLength = range.d - range.c;
                        if (newLength >= 1) {
                            // The paths must meet within half the total length; 3 and 4 items give
                            // maxSteps = (7 + 1) / 2 = 4.
                            int maxSteps = (newLength + oldLength + 1) / 2;
                            // Seeding diagonal 1 makes step 0 on diagonal 0 start at oldStart
                            // going forward and at oldEnd going backward.
                            int start = 1 + center;
                            forward[start] = oldStart;
                            backward[start] = oldEnd;
                            for (int step = 0; step < maxSteps; step++) {
                                // With an odd difference between the two lengths, the paths can
                                // only meet during a forward step; with an even difference, only
                                // during a backward step.
                                boolean checkForward = Math.abs(range.b - range.a - (range.d - range.c)) % 2 == 1;
                                int delta = range.b - range.a - (range.d - range.c);
                                int low = -step;
                                int k = low;
                                while (true) {
                                    if (k > step) {
                                        snake = null;
                                        break;
                                    }
                                    int startX;
                                    int x;
                                    // Continue from the neighbour that reached further: from k - 1
                                    // by one step along the old list, otherwise straight down from
                                    // k + 1.
                                    if (k != low && (k == step || forward[k + 1 + center] <= forward[k - 1 + center])) {
                                        startX = forward[k - 1 + center];
                                        x = startX + 1;
                                    } else {
                                        startX = forward[k + 1 + center];
                                        x = startX;
                                    }
                                    int y = x - range.a + range.c - k;
                                    // startY is where the snake began, one before y when the step
                                    // came down from k + 1.
                                    int startY = step != 0 && x == startX ? y - 1 : y;
                                    // follow the diagonal while the items match
                                    for (; x < range.b && y < range.d && diffHelper.b(x, y); x++, y++) {
                                    }
                                    forward[k + center] = x;
                                    if (checkForward) {
                                        // Forward diagonal k faces backward diagonal delta - k; if
                                        // the backward path already reached x or less there, this
                                        // snake is the middle one.
                                        int backwardK = delta - k;
                                        if (backwardK >= low + 1 && backwardK <= step - 1 && backward[backwardK + center] <= x) {
                                            snake = new o_2.g_2();
                                            snake.a = startX;
                                            snake.b = startY;
                                            snake.c = x;
                                            snake.d = y;
                                            snake.e = false;
                                            break;
                                        }
                                    }
                                    k += 2;
                                }
                                if (snake != null) {
                                    break search;
                                }
                                int backwardDelta = range.b - range.a - (range.d - range.c);
                                boolean checkBackward = backwardDelta % 2 == 0;
                                int kBackward = low;
                                while (true) {
                                    if (kBackward > step) {
                                        snake = null;
                                        break;
                                    }
                                    int startX;
                                    int x;
                                    // This mirrors the forward pass, walking from the range's end
                                    // toward its start.
                                    if (kBackward != low && (kBackward == step || backward[kBackward + 1 + center] >= backward[kBackward - 1 + center])) {
                                        startX = backward[kBackward - 1 + center];
                                        x = startX - 1;
                                    } else {
                                        startX = backward[kBackward + 1 + center];
                                        x = startX;
                                    }
                                    int y = range.d - (range.b - x - kBackward);
                                    int startY = step != 0 && x == startX ? y + 1 : y;
                                    while (x > range.a && y > range.c) {
                                        int previousX = x - 1;
                                        int previousY = y - 1;
                                        if (!diffHelper.b(previousX, previousY)) {
                                            break;
                                        }
                                        x = previousX;
                                        y = previousY;
                                    }
                                    backward[kBackward + center] = x;
                                    int forwardK;
                                    // Backward diagonals are counted from the range end, so the
                                    // facing forward diagonal is backwardDelta - kBackward.
                                    if (!checkBackward || (forwardK = backwardDelta - kBackward) < low || forwardK > step || forward[forwardK + center] < x) {
                                        kBackward += 2;
                                        continue;
                                    }
                                    snake = new o_2.g_2();
                                    snake.a = x;
                                    snake.b = y;
                                    snake.c = startX;
                                    snake.d = startY;
                                    // snake.e marks a backward snake, whose recorded start and end
                                    // were found in reverse.
                                    snake.e = true;
                                    break;
                                }
                                if (snake != null) {
                                    break search;
                                }
                            }
                        }
                    }
                    // This is reached when either side of the range is empty or the paths never
                    // meet.
                    snake = null;
                }
                if (snake != null) {
                    // Only a snake with a matching run adds a diagonal; the range is split either
                    // way.
                    if (Math.min(snake.c - snake.a, snake.d - snake.b) > 0) {
                        int endY = snake.d;
                        int startY = snake.b;
                        int yLength = endY - startY;
                        int endX = snake.c;
                        int startX = snake.a;
                        int xLength = endX - startX;
                        o_2.c_2 diagonal;
                        // Unequal lengths mean the snake holds one insertion or deletion besides
                        // the matches. A forward snake takes that step first, so its diagonal
                        // starts one further along the longer axis; a backward snake takes it
                        // last, so its diagonal starts at the snake start.
                        if (yLength != xLength) {
                            if (snake.e) {
                                diagonal = new o_2.c_2(startX, startY, Math.min(endX - startX, endY - startY));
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
                                diagonal = new o_2.c_2(diagonalX, diagonalY, Math.min(endX - startX, endY - startY));
                            }
                        } else {
                            diagonal = new o_2.c_2(startX, startY, xLength);
                        }
                        diagonals.add(diagonal);
                    }
                    // The left part ends at the snake start; the popped range object is reused for
                    // the right part, which begins at the snake end.
                    o_2.f_2 left;
                    if (rangePool.isEmpty()) {
                        left = new o_2.f_2();
                    } else {
                        left = rangePool.remove(rangePool.size() - 1);
                    }
                    left.a = range.a;
                    left.c = range.c;
                    left.b = snake.a;
                    left.d = snake.b;
                    stack.add(left);
                    range.b = range.b;
                    range.d = range.d;
                    range.a = snake.c;
                    range.c = snake.d;
                    stack.add(range);
                } else {
                    rangePool.add(range);
                }
            }
            // The stack finds diagonals out of position order, so they are sorted with o_2.a
            // before the result is built.
            Collections.sort(diagonals, o_2.a);
            o_2.d_2 diffResult = new o_2.d_2(diffHelper, diagonals, forward, backward);
            // Every diagonal has been found before the adapter's list is replaced with the new
            // wrappers.
            themesAdapter.themes.clear();
            themesAdapter.themes.addAll(newList);

            // Dispatch the diff to the adapter in batches
            b_2 updateCallback = new b_2(themesAdapter);
            c_2 batchingCallback;
            // An update callback that already is a c_2 is used directly rather than wrapped again.
            if ((Object) updateCallback instanceof c_2) {
                batchingCallback = (c_2) (Object) updateCallback;
            } else {
                batchingCallback = new c_2(updateCallback);
            }
            // currentListSize starts at the old size, drops by one for each old-only item and
            // grows by one for each new-only item.
            int currentListSize = diffResult.e;
            ArrayDeque<o_2.e_2> postponedUpdates = new ArrayDeque<>();
            int posX = diffResult.e;
            int posY = diffResult.f;
            // Diagonals are replayed from the end of the lists, so positions before posX still
            // mean old-list positions when reported.
            for (int diagonalIndex = diagonals.size() - 1; diagonalIndex >= 0; diagonalIndex--) {
                o_2.c_2 diagonal = diffResult.a.get(diagonalIndex);
                int diagonalX = diagonal.a;
                int diagonalSize = diagonal.c;
                int endX = diagonalX + diagonalSize;
                int endY = diagonal.b + diagonalSize;
                while (posX > endX) {
                    posX--;
                    int status = diffResult.b[posX];
                    // Bits 4 or 8 mark an item matched elsewhere in the other list, and status >>
                    // 4 is the key for finding its postponed partner. Without a partner yet, the
                    // item is queued until the other side is reached.
                    if ((status & 12) != 0) {
                        o_2.e_2 postponed = o_2.d_2.a(postponedUpdates, status >> 4, false);
                        if (postponed != null) {
                            // Postponed entries store a distance from the end, so the current
                            // index is currentListSize - b - 1; size 5 and b 1 give index 3.
                            int toPosition = currentListSize - postponed.b - 1;
                            batchingCallback.a(posX, toPosition);
                            // Bit 4 also marks the moved item's contents as changed.
                            if ((status & 4) != 0) {
                                diffResult.d.getClass();
                                batchingCallback.d(toPosition, 1, null);
                            }
                            continue;
                        }
                        postponedUpdates.add(new o_2.e_2(posX, currentListSize - posX - 1, true));
                        continue;
                    }
                    batchingCallback.c(posX, 1);
                    currentListSize--;
                }
                while (posY > endY) {
                    posY--;
                    int status = diffResult.c[posY];
                    if ((status & 12) != 0) {
                        o_2.e_2 postponed = o_2.d_2.a(postponedUpdates, status >> 4, true);
                        if (postponed == null) {
                            postponedUpdates.add(new o_2.e_2(posY, currentListSize - posX, false));
                            continue;
                        }
                        batchingCallback.a(currentListSize - postponed.b - 1, posX);
                        if ((status & 4) != 0) {
                            diffResult.d.getClass();
                            batchingCallback.d(posX, 1, null);
                        }
                        continue;
                    }
                    batchingCallback.b(posX, 1);
                    currentListSize++;
                }
                int position = diagonal.a;
                for (int offset = 0; offset < diagonal.c; offset++) {
                    // On a matched diagonal, low bits equal to 2 mark an item that stayed in place
                    // while its contents changed.
                    if ((diffResult.b[position] & 15) == 2) {
                        diffResult.d.getClass();
                        batchingCallback.d(position, 1, null);
                    }
                    position++;
                }
                // The walk toward the next, earlier diagonal starts where this one begins.
                posX = diagonal.a;
                posY = diagonal.b;
            }
            batchingCallback.e();
        }
        return UnitResult.INSTANCE;
    }
}
