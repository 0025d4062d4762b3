@file:JvmName("SettingsDataStore")

package prefs

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

// The app's preferences DataStore ("settings"); the delegate creates it once per process.
val Context.settingsDataStore: DataStore<Preferences> by preferencesDataStore(name = "settings")
