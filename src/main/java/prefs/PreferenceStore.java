package prefs;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

/**
 * The preferences DataStore that TimeWarpScanApplication creates, shared by its users.
 */
public final class PreferenceStore {
    public static DataStore<Preferences> dataStore;
}
