/*
 * Opens the app's default SharedPreferences through a Settings wrapper and exposes boolean reads,
 * boolean writes and a full clear. Both properties are lazy, so the store is first opened on first
 * use, and AppInitializer.appContext must be ready by then.
 */
package com.dorbenor.shared.clients.preferences

import android.annotation.SuppressLint
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.dorbenor.shared.lifecycle.AppInitializer
import com.russhwolf.settings.Settings
import com.russhwolf.settings.SharedPreferencesSettings

@SuppressLint("ApplySharedPref")
object Preferences {
  val delegate: SharedPreferences by lazy {
    PreferenceManager.getDefaultSharedPreferences(AppInitializer.appContext)
  }
  val settings: Settings by lazy {
    SharedPreferencesSettings(delegate)
  }
  fun getBoolean(key: String, defaultValue: Boolean): Boolean {
    return settings.getBoolean(key, defaultValue)
  }

  fun putBoolean(key: String, value: Boolean) {
    settings.putBoolean(key, value)
  }

  /**
   * Goes through the same settings object over delegate, so it empties the whole default store,
   * not just the keys written by putBoolean.
   */
  fun clear() {
    settings.clear()
  }
}
