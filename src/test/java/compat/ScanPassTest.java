/*
 * Runs ScanPass in mode 0 under Robolectric and checks how it syncs the app locales kept in
 * AppCompat's record file with the framework LocaleManager. Each test first sets up a HostActivity
 * so that an AppCompat delegate exists, then writes the record with store, then runs the pass.
 * When the LocaleManager starts empty, the stored list is handed to it, the metadata holder
 * service is enabled and sIsFrameworkSyncChecked is set. Once the holder is enabled, or when the
 * LocaleManager already has locales, the stored tags no longer replace the system's.
 */
package compat;

import static org.junit.Assert.*;

import android.app.Application;
import android.app.LocaleManager;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.LocaleList;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegateLocales;
import androidx.appcompat.app.AppLocalesStorageHelper;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ScanPassTest {
    public static class HostActivity extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // AppCompat's delegate needs a Theme.AppCompat descendant, so the theme is applied
            // before super.onCreate creates and configures the delegate.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
        }
    }

    private static void store(Application app, String tags) throws Exception {
        // Writes the record in the shape readLocales parses, replacing any earlier record; mode 0
        // is Context.MODE_PRIVATE, and "fr-FR,de" becomes <locales
        // application_locales="fr-FR,de"/>.
        try (FileOutputStream out = app.openFileOutput(AppLocalesStorageHelper.APPLICATION_LOCALES_RECORD_FILE, 0)) {
            out.write(("<locales application_locales=\"" + tags + "\"/>").getBytes("UTF-8"));
        }
    }

    @Test
    public void mode0HandsTheStoredLocalesToTheLocaleManagerOnceThroughTheActiveDelegate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // setup() drives the activity through creation, so its delegate is in AppCompat's delegate
        // set before the pass looks for an active one.
        Robolectric.buildActivity(HostActivity.class).setup();
        LocaleManager localeManager = app.getSystemService(LocaleManager.class);
        // The holder's enabled state is what the later runs depend on.
        ComponentName holder = new ComponentName(app, "androidx.appcompat.app.AppLocalesMetadataHolderService");
        store(app, "fr-FR,de");

        new ScanPass(0, app).run();

        assertEquals(LocaleList.forLanguageTags("fr-FR,de"), localeManager.getApplicationLocales());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                app.getPackageManager().getComponentEnabledSetting(holder));
        assertTrue(AppCompatDelegateLocales.sIsFrameworkSyncChecked);

        // With the holder enabled, a later run leaves the system's locales alone.
        store(app, "it");
        // The stored record now says "it", yet the locales stay "fr-FR,de" because the holder is
        // already enabled.
        new ScanPass(0, app).run();
        assertEquals(LocaleList.forLanguageTags("fr-FR,de"), localeManager.getApplicationLocales());
    }

    @Test
    public void mode0LeavesLocalesTheActiveDelegateFindsAndOnlyEnablesTheHolder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(HostActivity.class).setup();
        LocaleManager localeManager = app.getSystemService(LocaleManager.class);
        // Seeds the framework with "es" first, so the pass finds locales already set and must not
        // overwrite them with the stored "fr-FR".
        localeManager.setApplicationLocales(LocaleList.forLanguageTags("es"));
        store(app, "fr-FR");

        new ScanPass(0, app).run();

        assertEquals(LocaleList.forLanguageTags("es"), localeManager.getApplicationLocales());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager().getComponentEnabledSetting(
                new ComponentName(app, "androidx.appcompat.app.AppLocalesMetadataHolderService")));
    }
}
