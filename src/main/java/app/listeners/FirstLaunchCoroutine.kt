/*
 * Marks the first launch as done by writing false under the isFirstLaunch key of the fragment's
 * preferences DataStore.
 */
package app.listeners

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import com.cyvitix.timewarpscan.fragments.LandingFragment

// first launch completion coroutine - called by LandingFragment
suspend fun setFirstLaunch(fragment: LandingFragment) {
    fragment.userPreferencesRepository.dataStore.edit { settings ->
        settings[booleanPreferencesKey("isFirstLaunch")] = false
    }
}
