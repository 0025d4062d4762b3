/*
 * Checks the texts DeviceInfoView fills in: app version, device name, Android release, language
 * and country. The device name comes from Build.DEVICE until this device has an entry in the
 * device_names preferences. A view built after that shows the entry's market name.
 */
package app.device;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Build;

import androidx.fragment.app.FragmentActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

/** What the device info page, mailed by the menu's contact entry, says about the device. */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoViewTest {
    @Test
    public void showsTheAppAndDeviceWithACachedNameFirst() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        DeviceInfoView view = new DeviceInfoView(activity, "");

        assertEquals("App version: 1.0", view.appVersionTextView.getText().toString());
        // Not in the name database: Build's codename stands for the market name.
        assertEquals("Device: " + Build.DEVICE, view.deviceNameTextView.getText().toString());
        assertEquals("Android version: " + Build.VERSION.RELEASE, view.osVersionTextView.getText().toString());
        assertEquals("Language: " + Locale.getDefault().getDisplayLanguage(), view.languageTextView.getText().toString());
        assertEquals("Country: " + Locale.getDefault().getDisplayCountry(), view.countryTextView.getText().toString());

        JSONObject cached = new JSONObject().put("manufacturer", "Acme").put("market_name", "Acme Seven")
                .put("codename", Build.DEVICE).put("model", Build.MODEL);
        // The cache key joins codename and model with a colon, the same pair as the entry's
        // codename and model fields.
        activity.getSharedPreferences("device_names", Context.MODE_PRIVATE).edit()
                .putString(Build.DEVICE + ":" + Build.MODEL, cached.toString()).commit();

        // commit writes synchronously, so this second view, built afterwards, finds the entry.
        assertEquals("Device: Acme Seven",
                new DeviceInfoView(activity, "").deviceNameTextView.getText().toString());
    }
}
