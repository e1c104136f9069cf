/*
 * Wraps Android SharedPreferences in overloads that fall back to the app context from DorbenorCore
 * and, where a prefName is taken, to the default preferences file when it is null. Every plain
 * write goes through one put, which picks the typed setter by the value's runtime type and commits
 * with apply, so the change is seen in memory at once and reaches disk later. Only some reads take
 * a prefName; the others, and remove, use the default file. Secured strings live in a separate
 * file encrypted by EncryptedSharedPreferences.
 */
package com.dorbenor.android.core.helpers

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import com.dorbenor.android.core.DorbenorCore

/**
 * Reads and writes the app's shared preferences: the default preferences unless a preferences
 * name is given, and the app context unless a context is given. Values of the types
 * SharedPreferences stores (String, Boolean, Int, Long, Float) are written as such; any other
 * value is written as its string. Secured values go to an encrypted preferences file.
 */
object SharedPreferenceHelper {

    private const val SECURED_PREFERENCES = "secured_preferences"

    fun getDefaultPreference(): SharedPreferences = getDefaultPreference(DorbenorCore.getAppContext())

    fun getDefaultPreference(context: Context): SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(context)

    /**
     * A null prefName selects the default preferences; any other name opens that file in private
     * mode.
     */
    private fun preferences(context: Context, prefName: String?): SharedPreferences =
        if (prefName == null) getDefaultPreference(context) else context.getSharedPreferences(prefName, Context.MODE_PRIVATE)

    fun put(key: String, value: Any?) = put(DorbenorCore.getAppContext(), null, key, value)

    fun put(context: Context, key: String, value: Any?) = put(context, null, key, value)

    /**
     * A null value removes the key.
     */
    fun put(context: Context, prefName: String?, key: String, value: Any?) {
        preferences(context, prefName).edit().apply {
            // String is tested first; types not listed, such as Double, are stored by toString, so
            // a Double 1.5 becomes the string "1.5", which has to be read back with getString
            // because getFloat on that key throws ClassCastException.
            when (value) {
                null -> remove(key)
                is String -> putString(key, value)
                is Boolean -> putBoolean(key, value)
                is Int -> putInt(key, value)
                is Long -> putLong(key, value)
                is Float -> putFloat(key, value)
                else -> putString(key, value.toString())
            }
        }.apply()
    }

    fun getString(key: String, default: String? = null): String? =
        getString(DorbenorCore.getAppContext(), null, key, default)

    fun getString(context: Context, key: String, default: String?): String? = getString(context, null, key, default)

    fun getString(context: Context, prefName: String?, key: String, default: String?): String? =
        preferences(context, prefName).getString(key, default)

    fun getBoolean(key: String, default: Boolean = false): Boolean =
        getBoolean(DorbenorCore.getAppContext(), key, default)

    /**
     * Lets callers write SharedPreferenceHelper[key, default] for a boolean from the default file.
     */
    operator fun get(key: String, default: Boolean): Boolean = getBoolean(key, default)

    /**
     * Reads the default file only; the overload with prefName reads a named file.
     */
    fun getBoolean(context: Context, key: String, default: Boolean): Boolean =
        getDefaultPreference(context).getBoolean(key, default)

    fun getBoolean(context: Context, prefName: String?, key: String, default: Boolean): Boolean =
        preferences(context, prefName).getBoolean(key, default)

    fun getInt(key: String, default: Int): Int = getInt(DorbenorCore.getAppContext(), key, default)

    fun getInt(context: Context, key: String, default: Int): Int = getDefaultPreference(context).getInt(key, default)

    fun getLong(key: String, default: Long = 0L): Long = getDefaultPreference().getLong(key, default)

    fun contains(key: String): Boolean = getDefaultPreference().contains(key)

    fun contains(context: Context, prefName: String?, key: String): Boolean = preferences(context, prefName).contains(key)

    fun remove(key: String) = remove(DorbenorCore.getAppContext(), key)

    /**
     * Removes from the default file only, so a key written under a prefName stays.
     */
    fun remove(context: Context, key: String) {
        getDefaultPreference(context).edit().remove(key).apply()
    }

    /**
     * Built anew on each call. MasterKeys.getOrCreate makes the AES-256 GCM master key in the
     * Android Keystore the first time and reuses it after that. Key names are encrypted with
     * deterministic AES-SIV, so one name always finds its entry, and values with AES-GCM.
     */
    private fun securedPreferences(): SharedPreferences =
        EncryptedSharedPreferences.create(
            SECURED_PREFERENCES,
            MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC),
            DorbenorCore.getAppContext(),
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )

    /**
     * A null value removes the key, as putString with null does in SharedPreferences.
     */
    fun putSecured(key: String, value: String?) {
        securedPreferences().edit().putString(key, value).apply()
    }

    /**
     * Null when the key was never stored.
     */
    fun getSecured(key: String): String? = securedPreferences().getString(key, null)
}
