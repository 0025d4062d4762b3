package filter;

import android.graphics.Bitmap;

/**
 * The chosen effect's colour lookup bitmap (filters/<name> from assets), shared between
 * TimeWarpRenderer.changeEffect, which stores it, and FilterPass, which uploads it.
 */
public final class FilterData {
    public static Bitmap bitmap;
}
