/*
 * Builds the app's launcher shortcuts for search, document scanning and the helpdesk, and keeps
 * them in sync with the platform ShortcutManager on API 25 and above. The non-suspending entry
 * points check the SDK level and hand the work to launchIO, so callers return before anything
 * changes; the suspending methods do the actual work. Creation pushes the fresh shortcutList as
 * the whole dynamic set, while refresh collects the mutable dynamic and pinned shortcuts and
 * rebuilds stale ones by id through getShortcutInfo. Each write goes through callShortcutManager,
 * which turns a false result or an exception into a toast on the main thread.
 */
package com.dorbenor.android.utils

import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import androidx.annotation.RequiresApi
import com.dorbenor.android.DorbenorApplication
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.repository.local.authentication.DorbenorAccountHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.views.camera.DorbenorCamera
import com.dorbenor.android.views.web.WebViewActivity
import com.dorbenor.shared.clients.extensions.launchIO
import com.dorbenor.shared.clients.extensions.log
import io.dorbenor.shared.deeplinks.dorbenor.DorbenorDeepLinkBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Helper functions to create, update and remove the app's dynamic shortcuts
 * (search, scan document and helpdesk) through the [ShortcutManager].
 */
open class ShortcutHelper(val context: Context) {
    /**
     * The instance is looked up from the application's component on every access, so no reference
     * is cached here.
     */
    companion object {
        val instance: ShortcutHelper
            get() = DorbenorApplication.instance.component.getShortcutHelper()

        /**
         * The property instance already compiles to a JVM getter named getInstance, so this
         * function needs another JVM name (instanceOf) to avoid a signature clash.
         */
        @JvmName("instanceOf")
        fun getInstance() = instance
    }

    /**
     * The system service is fetched on each access and exists only from API 25, which is why every
     * use is gated on N_MR1.
     */
    @get:RequiresApi(Build.VERSION_CODES.N_MR1)
    val shortcutManager: ShortcutManager
        get() = context.getSystemService(ShortcutManager::class.java)

    /**
     * New ShortcutInfo objects are built on each access. These ids must match the branches in
     * getShortcutInfo, or refreshShortcuts will log them as not found.
     */
    @get:RequiresApi(api = Build.VERSION_CODES.N_MR1)
    open val shortcutList: List<ShortcutInfo>
        get() = listOf(
            getSearchShortcut("com.dorbenor.android.search"),
            getScanDocumentShortcut("com.dorbenor.android.scanDoc"),
            getHelpShortcut("com.dorbenor.android.help")
        )

    @get:RequiresApi(api = Build.VERSION_CODES.N_MR1)
    val shortcuts: List<ShortcutInfo>
        get() {
            // collect all mutable dynamic and pinned shortcuts, without duplicates
            val addedIds: MutableSet<String> = LinkedHashSet()
            val shortcuts: MutableList<ShortcutInfo> = ArrayList()
            shortcutManager.dynamicShortcuts.forEach { shortcutInfo ->
                if (!shortcutInfo.isImmutable) {
                    shortcuts.add(shortcutInfo)
                    addedIds.add(shortcutInfo.id)
                }
            }
            shortcutManager.pinnedShortcuts.forEach { shortcutInfo ->
                if (!shortcutInfo.isImmutable && !addedIds.contains(
                        shortcutInfo.id
                    )
                ) {
                    shortcuts.add(shortcutInfo)
                    addedIds.add(shortcutInfo.id)
                }
            }
            return shortcuts
        }

    /**
     * This is fire-and-forget; below API 25 it does nothing.
     */
    fun removeAllDynamicShortcuts() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            launchIO {
                removeShortcuts()
            }
        }
    }

    /**
     * Unlike the other entry points, this suspends the caller until the restore finishes. With no
     * account it does nothing.
     */
    suspend fun maybeRestoreAllDynamicShortcuts() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 && DorbenorAccountHelper.accountExists) {
            withContext(Dispatchers.IO) {
                restoreShortcuts()
            }
        }
    }

    fun createAllShortcuts() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            launchIO {
                createShortcuts()
            }
        }
    }

    fun refreshAllShortcuts(force: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            launchIO {
                refreshShortcuts(force)
            }
        }
    }

    fun reCreateAllDynamicShortcuts() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            launchIO {
                reCreateShortcuts()
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.N_MR1)
    fun reportShortcutUsed(id: String) {
        launchIO {
            shortcutManager.reportShortcutUsed(id)
        }
    }

    /**
     * Creates the dynamic shortcuts if none exist.
     */
    @RequiresApi(api = Build.VERSION_CODES.N_MR1)
    suspend fun restoreShortcuts() {
        // Any non-empty dynamic set is left as it is, even if some of the three shortcuts are
        // missing.
        if (shortcutManager.dynamicShortcuts.isEmpty()) {
            createShortcuts()
        }
    }

    /**
     * Removes the dynamic shortcuts and creates them again if an account exists.
     */
    @RequiresApi(api = Build.VERSION_CODES.N_MR1)
    suspend fun reCreateShortcuts() {
        // Disables any shortcut with this id, including a pinned one, so the launcher can no
        // longer start it. This happens before the dynamic set is cleared.
        shortcutManager.disableShortcuts(
            listOf(
                "com.dorbenor.android.create.space"
            )
        )
        removeShortcuts()
        // Without an account the dynamic set stays empty after removal.
        if (!DorbenorAccountHelper.accountExists) {
            return
        }
        createShortcuts()
    }

    /**
     * Removes dynamic shortcuts.
     */
    @RequiresApi(api = Build.VERSION_CODES.N_MR1)
    suspend fun removeShortcuts() {
        shortcutManager.removeAllDynamicShortcuts()
    }

    /**
     * Creates all dynamic shortcuts.
     */
    @RequiresApi(api = Build.VERSION_CODES.N_MR1)
    suspend fun createShortcuts() {
        Log.i("ShortcutHelper", "creatingShortcuts...")
        val shortcutInfoList = shortcutList
        // With the shortcutList built here this always holds. A subclass override that returns an
        // empty list skips the call instead of clearing the set.
        if (shortcutInfoList.isNotEmpty()) {
            callShortcutManager {
                // setDynamicShortcuts replaces the entire dynamic set and returns false when the
                // app is rate-limited.
                shortcutManager.setDynamicShortcuts(shortcutInfoList)
            }
        }
    }

    /**
     * Rebuilds the mutable shortcuts that were not refreshed within the last hour,
     * or all of them when forced.
     */
    @RequiresApi(api = Build.VERSION_CODES.N_MR1)
    suspend fun refreshShortcuts(force: Boolean) {
        Log.i("ShortcutHelper", "refreshingShortcuts...")
        val maxAgeMillis = 3600000L
        // With force, the limit is the current time, so practically every shortcut is rebuilt.
        // Otherwise it is one hour earlier. For example, if now is 10,000,000, the limit is
        // 6,400,000: a shortcut stamped 7,000,000 is skipped and one stamped 5,000,000 is rebuilt.
        var timestampLimit = System.currentTimeMillis()
        if (!force) {
            timestampLimit -= maxAgeMillis
        }
        val shortcutInfoList: MutableList<ShortcutInfo> = ArrayList()
        shortcuts.forEach { oldShortcutInfo ->
            // check if shortcut is immutable
            if (oldShortcutInfo.isImmutable) {
                // not allowed to be updated
                return@forEach
            }

            // check if the shortcut has been updated lately
            val extras = oldShortcutInfo.extras
            // A shortcut with no extras, or with extras but no stored time (getLong returns 0),
            // always counts as stale.
            if (extras != null && extras.getLong("EXTRA_LAST_REFRESH") >= timestampLimit) {
                return@forEach
            }
            Log.i("ShortcutHelper", "Refreshing shortcut: " + oldShortcutInfo.id)
            // The shortcut is rebuilt from its id alone. Ids this class does not build return null
            // and are logged and skipped rather than aborting the loop.
            val newShortcutInfo = getShortcutInfo(oldShortcutInfo.id)
            if (newShortcutInfo == null) {
                IllegalStateException("shortcut not found : id = " + oldShortcutInfo.id).log()
                return@forEach
            }
            shortcutInfoList.add(newShortcutInfo)
        }
        if (shortcutInfoList.size > 0) {
            // updateShortcuts changes only shortcuts that already exist, and a false result means
            // rate-limited.
            callShortcutManager { shortcutManager.updateShortcuts(shortcutInfoList) }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.N_MR1)
    fun getShortcutInfo(idShortcut: String): ShortcutInfo? {
        // Maps an id back to its builder. Unknown ids give null, which refreshShortcuts relies on.
        return when (idShortcut) {
            "com.dorbenor.android.help" -> getHelpShortcut(idShortcut)
            "com.dorbenor.android.scanDoc" -> getScanDocumentShortcut(idShortcut)
            "com.dorbenor.android.search" -> getSearchShortcut(idShortcut)
            else -> null
        }
    }

    @RequiresApi(Build.VERSION_CODES.N_MR1)
    fun getHelpShortcut(idShortcut: String): ShortcutInfo {
        val shortcutBuilder = ShortcutInfo.Builder(context, idShortcut)
        val helpDeskUrl = "https://support.example/portal/home"
        val intentChat = WebViewActivity.getIntent(
            context,
            helpDeskUrl,
            false,
            "",
            false,
            false,
            -1,
            ResourceHelper.getColor(R.color.dark_alpha_87),
            ResourceHelper.getColor(R.color.interaction),
            true
        )
        // SINGLE_TOP reuses the web activity if it is already on top instead of stacking a second
        // copy.
        intentChat.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        // A shortcut intent must have an action set, or the builder rejects it.
        intentChat.action = "ACTION_SHORTCUT"
        // With several intents, the last one is the one launched and the earlier ones form the
        // back stack. Pressing back from the helpdesk page therefore returns to the dashboard.
        shortcutBuilder.setIntents(
            arrayOf(
                DorbenorApplication.instance.component.getInjectableProvider()
                    .getDashboardRootActivityIntent(
                        context,
                        null,
                        -1,
                        false,
                        "ACTION_SHORTCUT",
                        null
                    ),
                intentChat
            )
        )
        shortcutBuilder.setShortLabel(ResourceHelper.get(R.string.helpdesk))
        shortcutBuilder.setLongLabel(ResourceHelper.get(R.string.open_helpdesk))
        shortcutBuilder.setIcon(
            Icon.createWithResource(context, R.drawable.ic_help_color_shortcut)
        )
        // Rank orders the app's dynamic shortcuts, with lower values first: help 1, scan 2, search
        // 3.
        shortcutBuilder.setRank(1)
        return shortcutBuilder.build()
    }

    @RequiresApi(Build.VERSION_CODES.N_MR1)
    fun getScanDocumentShortcut(idShortcut: String): ShortcutInfo {
        val shortcutBuilder = ShortcutInfo.Builder(context, idShortcut)
        // As in the help shortcut, the dashboard sits on the back stack beneath the camera screen.
        shortcutBuilder.setIntents(
            arrayOf(
                DorbenorApplication.instance.component.getInjectableProvider()
                    .getDashboardRootActivityIntent(
                        context,
                        null,
                        -1,
                        false,
                        "ACTION_SHORTCUT",
                        null
                    ), Intent(
                    "LOCATION_SHORTCUT", null, context,
                    DorbenorCamera::class.java
                )
            )
        )
        shortcutBuilder.setShortLabel(ResourceHelper.get(R.string.scan))
        shortcutBuilder.setLongLabel(ResourceHelper.get(R.string.scan_new_document))
        shortcutBuilder.setIcon(
            Icon.createWithResource(context, R.drawable.ic_camera_color_shortcut)
        )
        shortcutBuilder.setRank(2)
        return shortcutBuilder.build()
    }

    @RequiresApi(Build.VERSION_CODES.N_MR1)
    fun getSearchShortcut(idShortcut: String): ShortcutInfo {
        val shortcutBuilder = ShortcutInfo.Builder(context, idShortcut)
        val searchDeepLink = DorbenorDeepLinkBuilder.create().documents().build()
        // The true flag and the documents deep link parsed into a Uri set this dashboard intent
        // apart from those in the other two shortcuts.
        val intentSearch = DorbenorApplication.instance.component.getInjectableProvider()
            .getDashboardRootActivityIntent(
                context,
                null,
                -1,
                true,
                "ACTION_SHORTCUT",
                Uri.parse(searchDeepLink.toString())
            )
        intentSearch.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        // NEW_TASK together with CLEAR_TASK discards the existing task, so the search shortcut
        // always opens on a fresh dashboard.
        intentSearch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intentSearch.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        shortcutBuilder.setIntent(intentSearch)
        shortcutBuilder.setShortLabel(ResourceHelper.get(R.string.search))
        shortcutBuilder.setLongLabel(ResourceHelper.get(R.string.search))
        shortcutBuilder.setIcon(
            Icon.createWithResource(context, R.drawable.ic_search_color_shortcut)
        )
        shortcutBuilder.setRank(3)
        return shortcutBuilder.build()
    }

    /**
     * Runs a ShortcutManager call and shows a toast if it was rate-limited or failed.
     */
    @RequiresApi(api = Build.VERSION_CODES.N_MR1)
    suspend fun callShortcutManager(success: () -> Boolean) {
        try {
            if (!success()) {
                showToast("Call to ShortcutManager is rate-limited")
            }
        } catch (e: Exception) {
            e.log()
            showToast("Error while calling ShortcutManager: $e")
        }
    }

    suspend fun showToast(message: String?) {
        // After switching to Main, the toast is still posted to the main looper. It appears once
        // the current main-thread work finishes, and this function returns before it is shown.
        withContext(Dispatchers.Main) {
            val mainHandler = Handler(Looper.getMainLooper())
            mainHandler.post {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
