/*
 * Runs version-upgrade housekeeping when the receiver fires, by comparing the version code stored
 * in shared preferences with the installed package's version code. If an earlier version was
 * recorded, it re-registers FCM, queues the thumbnail migration and resets the welcome tour for
 * signed-in users whose version changed. It then applies the rules bundled in the upgrade.json
 * asset, moves legacy default-preference settings into SettingProviderCL and may clear the stored
 * password. After that it always stores the new version code and handles the sync-failure counter.
 * handleUpgrade reads the stored version itself, so it must run before the new code is written.
 */
package com.dorbenor.android.utils.upgrade

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import androidx.work.OneTimeWorkRequest

import com.dorbenor.android.DorbenorApplication.Companion.appContext
import com.dorbenor.android.core.helpers.SettingProviderCL
import com.dorbenor.android.core.helpers.SharedPreferenceHelper
import com.dorbenor.android.entities.json.JSONLocalUpgrade
import com.dorbenor.android.repository.local.authentication.AccountManagerHelper
import com.dorbenor.android.repository.local.authentication.DorbenorAccountHelper
import com.dorbenor.android.repository.local.sync.MigrateToSecuredThumbnailWorker
import com.dorbenor.android.repository.local.sync.SyncHelper
import com.dorbenor.android.repository.network.fcm.FCMUtil
import com.dorbenor.android.utils.ShortcutHelper
import com.dorbenor.android.utils.helpers.WorkManagerHelper
import com.dorbenor.android.utils.providers.AndroidInstanceProvider
import com.dorbenor.shared.clients.extensions.log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import io.dorbenor.shared.domain.setting.constants.MobileSettings

import java.io.IOException
import java.io.InputStream
import java.lang.reflect.Type
import java.nio.charset.StandardCharsets

class UpgradeReceiver : BroadcastReceiver() {

    companion object {
        @JvmField
        val TAG: String = UpgradeReceiver::class.java.name
    }

    override fun onReceive(context: Context, intent: Intent) {
        log(TAG + ": UpgradeReceiver called")

        try {
            val pInfo: PackageInfo =
                context.packageManager.getPackageInfo(context.packageName, 0)
            val currentVersion: Int = pInfo.versionCode
            // A stored value of -1 means no earlier version was recorded, so the upgrade steps
            // below are skipped, but the current version is still saved.
            val oldVersion = SharedPreferenceHelper.getInt(context, "versionCode", -1)
            log(TAG + ": AppVersion Old: " + oldVersion + " New: " + currentVersion + " and User is SignedIn?:" + DorbenorAccountHelper.accountExists)
            if (oldVersion != -1) {
                if (DorbenorAccountHelper.accountExists && oldVersion != currentVersion) {
                    log(TAG + ": renew FCM")
                    //first registration of new version
                    FCMUtil.getInstance().registerInBackground(appContext)
                    // Thumbnails kept unencrypted by an older version move to encrypted files.
                    WorkManagerHelper.submitWork(context, OneTimeWorkRequest.from(MigrateToSecuredThumbnailWorker::class.java))
                    //reset the welcome tour setting so the tour is shown again after an update
                    try {
                        // Errors from the callback go to Crashlytics, and a thrown exception is
                        // caught below, so a tour failure does not stop the rest of the upgrade.
                        AndroidInstanceProvider.instanceMaker.tourHelper.getWelcomeTour().execute { setting, error ->
                            if (error != null) {
                                FirebaseCrashlytics.getInstance().recordException(error)
                            }
                            if (setting != null) {
                                SettingProviderCL.set(setting, true)
                            }
                        }
                    } catch (t: Exception) {
                        log(TAG + ": failed to reset relevantWelcomeTourSetting to true in the upgrade receiver. ")
                        FirebaseCrashlytics.getInstance().recordException(t)
                    }
                }
                // apply the upgrade rules (force logout / clear cache) before handling the password reset
                handleUpgrade(context)
                // The presence of the legacy keys decides whether this does anything, so calling
                // it on every upgrade is harmless.
                moveToSharedSettings(context)
                //Reset password if user is coming from older version
                if (checkForOlderVersion(oldVersion, 3030200)) {
                    AccountManagerHelper.clearPassword()
                }
            }
            SharedPreferenceHelper.put(context, "checkedCam2ApiForDevice", false)
            // Written only after handleUpgrade has read the previous value, because it compares
            // each rule against that stored version.
            SharedPreferenceHelper.put(context, "versionCode", currentVersion)
            if (isSyncFailureThresholdReached(context)) {
                log(TAG + ": Requesting full sync because of multiple sync failures recently")
                SyncHelper.requestFullSync()
            }
            // The failure counter is cleared whether or not a full sync was requested, so counting
            // starts again from zero after every run.
            SharedPreferenceHelper.remove(context, "PrefSyncFailed")
            // This is also true on a fresh install, where oldVersion is -1, so shortcuts are built
            // then too.
            if (oldVersion != currentVersion) {
                refreshShortcuts()
            }
        } catch (e: PackageManager.NameNotFoundException) {
            log(e)
        }
    }

    fun isSyncFailureThresholdReached(context: Context): Boolean {
        // A missing counter reads as 0. For example, 2 failures gives false and 3 gives true.
        return SharedPreferenceHelper.getInt(context, "PrefSyncFailed", 0) >= 3
    }

    /**
     * The second parameter is the build number to compare against. Any parse failure returns
     * false, which counts as not older.
     */
    fun checkForOlderVersion(versionCode: Int, oldVersionCode: Int): Boolean {
        var isOlder = true
        try {
            val stringVersion = versionCode.toString()
            if (stringVersion.length == 9) {
                val buildNumber = stringVersion.substring(1).toInt()
                if (buildNumber > oldVersionCode) isOlder = false
            }
        } catch (e: Exception) {
            isOlder = false
            log("$TAG: problem checking oldVersion $versionCode")
            log(e)
        }
        return isOlder
    }

    fun handleUpgrade(context: Context) {
        val gson = Gson()
        // A TypeToken subclass keeps the generic List element type, which Gson needs to build
        // JSONLocalUpgrade objects and not untyped maps.
        val clazz: Type = object : TypeToken<List<JSONLocalUpgrade?>?>() {}.type
        val upgradeJSON: String? = loadUpgradeString()

        val upgradeList: List<JSONLocalUpgrade> = gson.fromJson<List<JSONLocalUpgrade>>(upgradeJSON, clazz)
        var forceLogout = false
        var forceClearCache = false
        // Only rules whose versionCode is above the stored previous version apply. For example,
        // with a stored value of 100 and rules 90 (clear cache), 120 (clear cache) and 130
        // (logout), rule 90 is ignored, 120 sets forceClearCache, and 130 sets forceLogout and
        // stops the loop.
        val oldVersion = SharedPreferenceHelper.getInt(context, "versionCode", -1)
        for (jsonLocalUpgrade: JSONLocalUpgrade in upgradeList) {
            if (oldVersion < jsonLocalUpgrade.versionCode.toInt()) {
                log(TAG + ": Look at:" + jsonLocalUpgrade.versionCode)
                if (jsonLocalUpgrade.forceLogout) {
                    forceLogout = true
                    // Stopping here is enough because a logout outranks a cache clear in the
                    // branch below, so later rules cannot change the outcome.
                    break
                }
                if (jsonLocalUpgrade.forceClearCache) {
                    forceClearCache = true
                }
            }
        }
        if (forceLogout) {
            // only log out if the user was already logged in
            if (DorbenorAccountHelper.accountExists) {
                forceLogout(context)
            } else {
                // With no account to remove, the application data is cleared instead.
                AccountManagerHelper.clearApplicationData()
            }
        } else if (forceClearCache) {
            log(TAG + ": forceClearCache")
            AccountManagerHelper.clearApplicationData()
        }
    }

    fun loadUpgradeString(): String? {
        var json: String? = null
        try {
            // The whole asset is read in one buffer sized by available(). An IOException makes the
            // result null.
            val `is`: InputStream = appContext.assets.open("upgrade.json")
            val size = `is`.available()
            val buffer = ByteArray(size)
            `is`.read(buffer)
            `is`.close()
            json = String(buffer, StandardCharsets.UTF_8)
        } catch (ex: IOException) {
            ex.printStackTrace()
            return null
        }
        return json
    }

    fun forceLogout(context: Context) {
        log(TAG + ": forceLogout")
        // first record force logout flag, then log out
        AccountManagerHelper.recordForcedLogout(null)
        AccountManagerHelper.removeAccountAndRestart()

        // second make a local intent to show user that he was forced to log out
        val intent = Intent("INTENT_LOG_OUT").apply { this.putExtra("EXTRA_RESTART", true) }
        // Setting the package limits delivery of the broadcast to this app's own receivers.
        intent.setPackage(context.packageName)
        context.sendBroadcast(intent)
    }

    fun moveToSharedSettings(context: Context) {
        val defaults = SharedPreferenceHelper.getDefaultPreference(context)
        // "wifi_only" acts as the marker for the legacy keys. Once it is removed below, later
        // upgrades skip the migration, and any other missing legacy key falls back to its default.
        if (defaults.contains("wifi_only")) {
            // Migrate settings
            val edit = defaults.edit()
            SettingProviderCL.set(MobileSettings.MOBILE_PREF_WIFI_ONLY, defaults.getBoolean("wifi_only", false))
            SettingProviderCL.set(MobileSettings.MOBILE_PREF_ENHANCE_IMAGES, defaults.getBoolean("automatic_enhancement_enabled", false))
            SettingProviderCL.set(MobileSettings.MOBILE_PREF_ENHANCE_THUMBNAILS, defaults.getBoolean("thumbnail_enhancement", false))
            // The legacy enhancement method was stored as a string, so it is parsed to an int. The
            // default is "1".
            SettingProviderCL.set(MobileSettings.MOBILE_PREF_ENHANCEMENT_METHOD, (defaults.getString("enhancement_method", "1")!!).toInt())
            SettingProviderCL.set(MobileSettings.MOBILE_PREF_ENHANCEMENT_STRENGTH, defaults.getInt("enhancement_strength", 50))
            SettingProviderCL.set(MobileSettings.MOBILE_PREF_CAMERA_AUTO_CAPTURE, defaults.getBoolean("automatic_phototaking", false))
            SettingProviderCL.set(MobileSettings.MOBILE_PREF_HANDS_FREE_MODE, defaults.getBoolean("pref_hands_free_mode", false))
            // Clear migrated settings from default storage
            edit.remove("wifi_only")
            edit.remove("automatic_enhancement_enabled")
            edit.remove("thumbnail_enhancement")
            edit.remove("enhancement_method")
            edit.remove("enhancement_strength")
            edit.remove("automatic_phototaking")
            edit.remove("pref_hands_free_mode")
            // apply() writes the removals asynchronously, so the new values in SettingProviderCL
            // are set before the old keys disappear.
            edit.apply()
        }
    }

    fun refreshShortcuts() {
        // Called only when the version code changed, so the dynamic shortcuts are rebuilt once per
        // install or upgrade.
        ShortcutHelper.getInstance().reCreateAllDynamicShortcuts()
    }
}
