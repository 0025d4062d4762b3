/*
 * Sets up the Firebase Remote Config instance once, when the class is first loaded: a minimum
 * fetch interval, then defaults parsed from an XML resource of entry elements holding key and
 * value children. fetchAndActivate later fetches and activates the config and reports success or
 * failure to a callback. The static remoteConfig is shared and is the instance that fetch uses.
 */
package app.lorvavex;

import android.content.res.Resources;
import android.util.Log;

import com.cyvitix.timewarpscan.R;

import com.google.firebase.FirebaseApp;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.Executor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class RemoteConfigHelper {
    public static FirebaseRemoteConfig remoteConfig;
    public static final RemoteConfigHelper INSTANCE = new RemoteConfigHelper();
    /**
     * Read only by the static block, which runs after this field is set, so the settings take 3600
     * seconds; a later change does not reach the built settings.
     */
    public static long fetchIntervalSeconds = 3600;

    public interface RemoteConfigCallback {
        void onResult(boolean result);
    }

    static {
        FirebaseRemoteConfigSettings.Builder builder = new FirebaseRemoteConfigSettings.Builder();
        builder.setMinimumFetchIntervalInSeconds(fetchIntervalSeconds);
        FirebaseRemoteConfigSettings remoteConfigSettings = builder.build();
        FirebaseRemoteConfig instance = FirebaseRemoteConfig.getInstance();
        remoteConfig = instance;
        if (instance != null) {
            // Settings and defaults are both applied asynchronously; this block waits for neither.
            instance.setConfigSettingsAsync(remoteConfigSettings);
        }
        FirebaseRemoteConfig remoteConfigInstance = remoteConfig;
        if (remoteConfigInstance != null) {
            HashMap<String, Object> defaults = new HashMap<>();
            try {
                Resources resources = FirebaseApp.getInstance().getApplicationContext().getResources();
                if (resources == null) {
                    Log.e("FirebaseRemoteConfig", "Could not find the resources of the current context while trying to set defaults from an XML.");
                } else {
                    XmlPullParser parser = resources.getXml(R.xml.remote_config_defaults);
                    int eventType = parser.getEventType();
                    String currentTag = null;
                    String key = null;
                    String value = null;
                    // Event types follow XmlPullParser: 1 is END_DOCUMENT, 2 START_TAG, 3 END_TAG
                    // and 4 TEXT, so the loop reads to the end of the document.
                    while (eventType != 1) {
                        if (eventType == 2) {
                            currentTag = parser.getName();
                        } else if (eventType != 3) {
                            if (eventType == 4 && currentTag != null) {
                                int tagKind = -1;
                                // The switch on the tag's hash narrows the case and the equals
                                // check confirms the name; any other tag leaves tagKind at -1.
                                switch (currentTag.hashCode()) {
                                    case 106079:
                                        if (currentTag.equals("key")) {
                                            tagKind = 0;
                                        }
                                        break;
                                    case 111972721:
                                        if (currentTag.equals("value")) {
                                            tagKind = 1;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                if (tagKind == 0) {
                                    key = parser.getText();
                                } else if (tagKind != 1) {
                                    Log.w("FirebaseRemoteConfig", "Encountered an unexpected tag while parsing the defaults XML.");
                                } else {
                                    value = parser.getText();
                                }
                            }
                        } else {
                            // On an entry's end tag the pair is stored only if both parts were
                            // seen, then both are cleared so the next entry inherits neither.
                            if (parser.getName().equals("entry")) {
                                if (key == null || value == null) {
                                    Log.w("FirebaseRemoteConfig", "An entry in the defaults XML has an invalid key and/or value tag.");
                                } else {
                                    defaults.put(key, value);
                                }
                                key = null;
                                value = null;
                            }
                            // Clearing the tag at every end tag keeps text between elements, such
                            // as whitespace, from being read as a key or value.
                            currentTag = null;
                        }
                        eventType = parser.next();
                    }
                }
            } catch (XmlPullParserException | IOException e) {
                // Entries read before an error are kept and still applied below.
                Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e);
            }
            remoteConfigInstance.setDefaultsAsync(defaults);
        }
    }

    /** The splash's load step: fetches and activates the config, then tells the callback. */
    public static void fetchAndActivate(RemoteConfigCallback callback) {
        // The callback runs when the task completes, with true only for a successful task.
        remoteConfig.fetchAndActivate().addOnCompleteListener(task -> callback.onResult(task.isSuccessful()));
    }
}
