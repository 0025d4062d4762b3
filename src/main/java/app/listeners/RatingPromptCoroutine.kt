/*
 * Takes the first preferences snapshot, maps it through the repository and stores its
 * isFirstLaunch flag in fragment.firstLoad, then logs it. Only the first emission is taken, so the
 * call suspends until the data is read.
 */
package app.listeners

import android.util.Log
import androidx.datastore.preferences.core.emptyPreferences
import com.cyvitix.timewarpscan.fragments.LandingFragment
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import java.io.IOException

// review prompt coroutine - called by LandingFragment
suspend fun checkFirstTime(fragment: LandingFragment) {
    val repository = fragment.userPreferencesRepository
    fragment.firstLoad = repository.dataStore.data
        .catch { exception ->
            if (exception is IOException) {
                // A read IOException is treated as empty preferences so the mapping still yields a
                // value, while other errors propagate.
                emit(emptyPreferences())
            } else {
                throw exception
            }
        }
        .map { preferences -> repository.mapUserPreferences(preferences) }
        .first().isFirstLaunch
    Log.d(
        "ReviewCheck",
        "isFirstTIme: " + fragment.firstLoad
    )
}
