package data

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey

/**
 * Reads the user's preferences from the DataStore. isFirstLaunch holds until setFirstLaunch
 * writes false.
 */
class PreferencesRepository(val dataStore: DataStore<Preferences>) {

    data class UserPreferences(val isFirstLaunch: Boolean)

    fun mapUserPreferences(preferences: Preferences) =
        UserPreferences(preferences[booleanPreferencesKey("isFirstLaunch")] ?: true)
}
