/*
 * Builds a full-screen view whose layout text fields are filled in the constructor with the app
 * version, device name, OS release, display language and country. Each value is added after the
 * text the field already holds, through appendText. The device name comes from a chain: first a
 * SharedPreferences cache keyed by codename and model, then the DeviceDatabase lookup, whose hit
 * is written back into the cache, then Build values. Construction throws if no Application can be
 * found by reflection.
 */
package app.device

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.support.ScreenUtils
import com.cyvitix.timewarpscan.R
import com.jaredrummler.android.device.DeviceDatabase
import com.jaredrummler.android.device.DeviceName.DeviceInfo
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale

class DeviceInfoView(context: FragmentActivity, purchaseInfo: String) : RelativeLayout(context) {
    private val rootView: View
    lateinit var appVersionTextView: TextView
    lateinit var deviceNameTextView: TextView
    lateinit var osVersionTextView: TextView
    lateinit var languageTextView: TextView
    lateinit var countryTextView: TextView

    init {
        // This layout and the inflated child are both sized to the screen dimensions from
        // ScreenUtils, not to the parent.
        val params = LayoutParams(
            ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(
                context
            )
        )
        layoutParams = params

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated without a parent, so its layout params are set explicitly before it is added.
        rootView = inflater.inflate(R.layout.device_info_layout, null);
        rootView.layoutParams = ViewGroup.LayoutParams(
            ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(
                context
            )
        )
        addView(rootView)

        // App version
        appVersionTextView = rootView.findViewById(R.id.text_app_version)
        var appVersionName = ""
        try {
            val packageInfo =
                context.packageManager.getPackageInfo("com.cyvitix.timewarpscan", 0)
            // The version is looked up for a fixed package name. If that package is not found, an
            // empty string is appended to the field.
            appVersionName = packageInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        appendText(appVersionTextView, appVersionName)

        // Device name
        deviceNameTextView = rootView.findViewById(R.id.text_device_name)
        val sdkCodeName = Build.DEVICE
        val marketModelName = Build.MODEL
        var marketDeviceName = marketModelName
        if (!TextUtils.isEmpty(marketModelName)) {
            val capHelper = StringBuilder()
            // Upper-case the first letter of every whitespace-separated word
            var capitalizeNext = true
            // Only the first letter after whitespace is upper-cased. Non-letters keep the flag
            // set, so "pixel 7a pro" becomes "Pixel 7A Pro"; all other characters are copied
            // unchanged.
            for (c in marketModelName.toCharArray()) {
                if (capitalizeNext && Character.isLetter(c)) {
                    capHelper.append(Character.toUpperCase(c))
                    capitalizeNext = false
                } else {
                    if (Character.isWhitespace(c)) {
                        capitalizeNext = true
                    }
                    capHelper.append(c)
                }
            }
            marketDeviceName = capHelper.toString()
        }

        var application: Application
        try {
            // The Application is found by reflection through hidden platform methods: first
            // ActivityThread.currentApplication, then AppGlobals.getInitialApplication. If both
            // fail, the constructor throws.
            application = Class.forName("android.app.ActivityThread")
                .getMethod("currentApplication").invoke(null) as Application
        } catch (e: Exception) {
            try {
                application =
                    Class.forName("android.app.AppGlobals").getMethod("getInitialApplication")
                        .invoke(null) as Application
            } catch (e1: Exception) {
                throw RuntimeException("DeviceName must be initialized before usage.")
            }
        }
        var deviceNameInfo: DeviceInfo? = null
        val preferences = application.getSharedPreferences("device_names", Context.MODE_PRIVATE)
        // The cache key is the codename and the raw model joined by a colon, e.g. "abc:Model X".
        val preferenceKey = String.format("%s:%s", sdkCodeName, marketModelName)
        val jsonValue = preferences.getString(preferenceKey, null)

        // Look for the device name in the cache.
        if (jsonValue != null) {
            try {
                // A missing field throws JSONException, which leaves deviceNameInfo null so that
                // the database is queried.
                val json = JSONObject(jsonValue)
                deviceNameInfo = DeviceInfo(json.getString("manufacturer"), json.getString("market_name"),
                    json.getString("codename"), json.getString("model"))
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        // Look for the device name in the database.
        if (deviceNameInfo == null) {
            try {
                // use closes the database after the query. Any exception, including one from the
                // query, is logged and leads to the Build fallback.
                DeviceDatabase(application).use { deviceNameDB ->
                    deviceNameInfo = deviceNameDB.queryToDevice(sdkCodeName, marketModelName)
                    if (deviceNameInfo != null) {
                        // Found, so cache the result.
                        val json = JSONObject()
                        json.put("manufacturer", deviceNameInfo!!.manufacturer)
                        json.put("codename", deviceNameInfo!!.codename)
                        json.put("model", deviceNameInfo!!.model)
                        json.put("market_name", deviceNameInfo!!.marketName)
                        val editor = preferences.edit()
                        editor.putString(preferenceKey, json.toString())
                        // apply updates the in-memory preferences at once and writes to disk in
                        // the background, so later lookups for this key hit the cache.
                        editor.apply()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Device name not found in cache or in the database? Use the Build.
        if (deviceNameInfo == null) {
            deviceNameInfo = if (sdkCodeName == Build.DEVICE && Build.MODEL == marketModelName) {
                DeviceInfo(Build.MANUFACTURER, sdkCodeName, sdkCodeName, marketModelName)
            } else {
                DeviceInfo(null, null, sdkCodeName, marketModelName)
            }
        }
        // Prefer the market name when one is known
        if (deviceNameInfo!!.marketName != null) {
            marketDeviceName = deviceNameInfo!!.marketName
        }
        appendText(deviceNameTextView, marketDeviceName)

        // OS Version
        osVersionTextView = rootView.findViewById(R.id.text_os_version)
        appendText(osVersionTextView, Build.VERSION.RELEASE)

        // Language
        languageTextView = rootView.findViewById(R.id.text_language)
        // Both names come from the default locale and are written in that locale's language, e.g.
        // "English" and "United States" under an en-US default.
        val languageName = Locale.getDefault().displayLanguage
        appendText(languageTextView, languageName)

        // Country
        countryTextView = rootView.findViewById(R.id.text_country)
        val countryName = Locale.getDefault().displayCountry
        appendText(countryTextView, countryName)
    }

    companion object {
        /**
         * Appends rather than replaces, so any text already in the view stays as a prefix; e.g.
         * "Version: " plus "2.1" shows "Version: 2.1".
         */
        fun appendText(textView: TextView, text: String) {
            val displayText = textView.text.toString()
            textView.text = displayText + text
        }
    }
}
