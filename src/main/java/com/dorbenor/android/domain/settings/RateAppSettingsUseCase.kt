/*
 * Decides when to ask the user to rate the app and records each time the request is shown, keeping
 * all of its state in settings that it reads and writes through SettingProviderCL.
 * shouldShowDialog needs three things: a rating flag must be set, the app must not be marked as
 * rated, and a wait must have passed. After the request is shown, updateDialogCounters raises the
 * display count and stores the current time. That count then sets how many days the next check
 * must wait.
 */
package com.dorbenor.android.domain.settings

import com.dorbenor.android.core.helpers.SettingProviderCL

import io.dorbenor.shared.domain.setting.constants.AndroidSettings
import io.dorbenor.shared.domain.setting.constants.MobileSettings

import java.util.Date
import java.util.concurrent.TimeUnit

object RateAppSettingsUseCase {
    /**
     * Short-circuit order means the stored time and count are only read when both flags allow a
     * request.
     */
    fun shouldShowDialog() =
        isUserHappy() && isNotDisabledByUser() && isLastShownTimeLapsed()

    fun isUserHappy() =
        SettingProviderCL.getBoolean(MobileSettings.SHOW_APP_RATING_REQUEST)

    fun isNotDisabledByUser() =
        !SettingProviderCL.getBoolean(AndroidSettings.APP_RATED)

    fun setIsAlreadyRated() = SettingProviderCL.set(AndroidSettings.APP_RATED, true)

    fun updateDialogCounters() {
        updateDialogCount()
        updateLastShownTime()
    }

    // sets the display count to 7 (365-day threshold) and records the current time
    fun updateFeedbackStatus() {
        SettingProviderCL.set(MobileSettings.ANDROID_APP_RATING_DISPLAY_COUNT, 7)
        updateLastShownTime()
    }

    fun isLastShownTimeLapsed(): Boolean {
        // A missing timestamp becomes 0, so the difference from now is huge and any threshold is
        // passed.
        val lastShownTime =
            SettingProviderCL.getLong(MobileSettings.ANDROID_LAST_APP_RATING_REQUEST) ?: 0L
        val count = SettingProviderCL.getInteger(MobileSettings.ANDROID_APP_RATING_DISPLAY_COUNT)
        val currentTime = Date().time
        val lastShownTimeDate = Date(lastShownTime)
        val diff = currentTime - lastShownTimeDate.time

        // Example: with count 2 the wait is 28 days, so a request shown 27 days ago gives false
        // and one shown 28 days ago gives true; count 0 always gives true.
        return TimeUnit.MILLISECONDS.toDays(diff) >= getThreshold(count)
    }

    fun updateLastShownTime() {
        SettingProviderCL.set(MobileSettings.ANDROID_LAST_APP_RATING_REQUEST, System.currentTimeMillis())
    }

    /**
     * Counts 0 to 6 step up by one and 7 wraps to 0, so after the 365-day wait the cycle restarts
     * with no wait.
     */
    fun updateDialogCount() {
        val count = SettingProviderCL.getInteger(MobileSettings.ANDROID_APP_RATING_DISPLAY_COUNT)
        SettingProviderCL.set(
            MobileSettings.ANDROID_APP_RATING_DISPLAY_COUNT,
            if (count < 7) {
                count + 1
            } else {
                0
            }
        )
    }

    // days to wait since the last display, by display count

    fun getThreshold(count: Int) = when (count) {
        0 -> 0
        1 -> 7
        2 -> 28
        3 -> 90
        4 -> 7
        5 -> 28
        6 -> 90
        else -> 365
    }
}
