package androidx.appcompat.app;

// Stand-in for the locale members of AppCompat 1.6's AppCompatDelegate (sActivityDelegates,
// getContextForDelegate(), sRequestedAppLocales, sIsFrameworkSyncChecked) that compat.ScanPass's
// locale sync uses. The build has AppCompat 1.2.0: 1.6 needs core 1.7+, whose resources Debian's
// aapt 1 can't compile. 1.2.0 keeps the same delegate set (private sActivityDelegates, filled as
// each delegate is created) and each delegate's context (AppCompatDelegateImpl.mContext); this
// class reaches them from the delegate's package.

import android.content.Context;

import androidx.collection.ArraySet;
import androidx.core.os.LocaleListCompat;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

public final class AppCompatDelegateLocales {
    // The locales requested through setApplicationLocales below API 33; nothing here requests any.
    public static LocaleListCompat sRequestedAppLocales = null;
    // Set once the stored locales have been synced with the framework.
    public static boolean sIsFrameworkSyncChecked = false;

    private AppCompatDelegateLocales() {
    }

    @SuppressWarnings("unchecked")
    public static ArraySet<WeakReference<AppCompatDelegate>> sActivityDelegates() {
        try {
            Field field = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
            field.setAccessible(true);
            return (ArraySet<WeakReference<AppCompatDelegate>>) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Context getContextForDelegate(AppCompatDelegate delegate) {
        return delegate instanceof AppCompatDelegateImpl ? ((AppCompatDelegateImpl) delegate).mContext : null;
    }
}
