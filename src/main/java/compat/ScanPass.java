/*
 * Runs one of two jobs chosen by mode on a shared target object. Mode 0 treats the target as a
 * Context and, on Android 13 or later, syncs app locales with the framework LocaleManager: if no
 * locales are set there yet, it applies those stored by AppCompat, then enables the metadata
 * holder component, whose enabled state makes later runs skip the sync; it always sets the
 * sync-checked flag. Any other mode treats the target as the scan fragment and tunes its renderer.
 */
package compat;

import android.app.LocaleManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.LocaleList;

import typeutil.k_2;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.AppCompatDelegateLocales;
import androidx.appcompat.app.AppLocalesStorageHelper;

import com.cyvitix.timewarpscan.fragments.TimeWarpScanFragment;

import androidx.core.os.LocaleListCompat;

import app.timewarp.render.TimeWarpRenderer;

import java.lang.ref.WeakReference;
import java.util.Iterator;

public final class ScanPass implements Runnable {
    /**
     * 0 selects the locale sync; every other value selects the renderer tuning, and a target of
     * the wrong type fails with ClassCastException.
     */
    public final int mode;
    public final Object target;

    public ScanPass(int mode, Object obj) {
        this.mode = mode;
        this.target = obj;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // Hands the stored locales to the system once, then marks the holder component enabled.
                Context context = (Context) target;
                if (Build.VERSION.SDK_INT >= 33) {
                    ComponentName componentName = new ComponentName(context, "androidx.appcompat.app.AppLocalesMetadataHolderService");
                    // 1 is PackageManager's enabled state.
                    if (context.getPackageManager().getComponentEnabledSetting(componentName) != 1) {
                        LocaleListCompat locales;
                        resolveLocales:
                        {
                            if (Build.VERSION.SDK_INT >= 33) {
                                // Only the first live delegate with a context is consulted: its
                                // LocaleManager locales are used, and if that service is missing
                                // the result is empty.
                                Iterator<WeakReference<AppCompatDelegate>> it = AppCompatDelegateLocales.sActivityDelegates().iterator();
                                while (true) {
                                    Iterator<WeakReference<AppCompatDelegate>> setIterator = it;
                                    Object systemService;
                                    if (setIterator.hasNext()) {
                                        AppCompatDelegate appCompatDelegate = setIterator.next().get();
                                        if (appCompatDelegate == null) {
                                            continue;
                                        }
                                        Context delegateContext = AppCompatDelegateLocales.getContextForDelegate(appCompatDelegate);
                                        if (delegateContext == null) {
                                            continue;
                                        }
                                        systemService = delegateContext.getSystemService("locale");
                                    } else {
                                        systemService = null;
                                    }
                                    if (systemService != null) {
                                        LocaleList systemLocales = ((LocaleManager) systemService).getApplicationLocales();
                                        locales = LocaleListCompat.wrap(systemLocales);
                                        break resolveLocales;
                                    }
                                    break;
                                }
                                // Reached when no delegate qualifies or the first one's locale
                                // service is null.
                                locales = LocaleListCompat.getEmptyLocaleList();
                            } else {
                                // On older versions the locales last requested through AppCompat
                                // are used, or an empty list.
                                locales = AppCompatDelegateLocales.sRequestedAppLocales;
                                if (locales == null) {
                                    locales = LocaleListCompat.getEmptyLocaleList();
                                }
                            }
                        }
                        // Stored locales are pushed only when the framework has none, so locales
                        // already set in the system are kept; readLocales gives a language-tag
                        // string for forLanguageTags.
                        if (locales.isEmpty()) {
                            String str = AppLocalesStorageHelper.readLocales(context);
                            Object systemService = context.getSystemService("locale");
                            if (systemService != null) {
                                ((LocaleManager) systemService).setApplicationLocales(LocaleList.forLanguageTags(str));
                            }
                        }
                        // Flags 1 and 1 are the enabled state and DONT_KILL_APP, so enabling the
                        // component does not stop the app.
                        context.getPackageManager().setComponentEnabledSetting(componentName, 1, 1);
                    }
                }
                AppCompatDelegateLocales.sIsFrameworkSyncChecked = true;
                return;
            default:
                // The fragment's renderer is read directly, so it must already exist when this
                // runs.
                TimeWarpScanFragment fragment = (TimeWarpScanFragment) target;
                k_2.e("this$0", fragment);
                TimeWarpRenderer timeWarpRenderer = fragment.renderer;
                k_2.b(timeWarpRenderer);
                // The scale step is written to the static render helper, so it is shared beyond
                // this fragment instance.
                timeWarpRenderer.setScanSpeed(2.0f);
                TimeWarpScanFragment.renderHelper.scaleStep = 0.01f;
                return;
        }
    }
}
