package app.support;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Screen sizes in pixels for laying out the scan screen around its 9:16 preview.
 */
public final class ScreenUtils {

    /** Height of the app's window area. */
    public static int getScreenHeight(Context context) {
        return windowMetrics(context).heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return windowMetrics(context).widthPixels;
    }

    private static DisplayMetrics windowMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    /** The system's navigation bar height, 0 where the system has none. */
    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /** From Android 11 the window reaches under the navigation bar, so layouts make room for it. */
    public static boolean needsNavBarOffset() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
