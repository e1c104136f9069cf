/*
 * Stores sync timestamps in shared preferences as epoch milliseconds and reads the last-modified
 * one back as a Date.
 */
package com.dorbenor.sync.helpers

import com.dorbenor.android.core.helpers.SharedPreferenceHelper
import java.util.Date

object AndroidSyncInfoProvider {
    fun setCLLastModified(date: java.util.Date) {
        SharedPreferenceHelper.put("new_sync_last_modified", date.time)
    }

    fun getCLLastModified(): Date? {
        // Checking contains first makes an absent key return null instead of a Date at epoch zero
        // from the 0L fallback.
        if (SharedPreferenceHelper.contains("new_sync_last_modified")) {
            return Date(SharedPreferenceHelper.getLong("new_sync_last_modified", 0L))
        }
        return null
    }

    fun setLastSyncTriggered(date: java.util.Date) {
        SharedPreferenceHelper.put("sync_last_triggered", date.time)
    }

    /**
     * Clears both last-modified keys, while the last-triggered key stays stored.
     */
    fun removeLastSyncModifiedDate() {
        SharedPreferenceHelper.remove("sync_last_modified")
        SharedPreferenceHelper.remove("new_sync_last_modified")
    }
}
