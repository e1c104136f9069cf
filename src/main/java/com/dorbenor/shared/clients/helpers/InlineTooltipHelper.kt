/*
 * Finds the next inline tooltip tour whose setting key is allowed on this platform. It awaits the
 * tour helper's inline tour. A key outside the allowed list has its boolean setting set to true
 * and the search starts again by recursion. It stops at the first null or allowed key.
 */
package com.dorbenor.shared.clients.helpers

import com.dorbenor.shared.clients.lifecycle.AppInstance
import io.dorbenor.shared.async.execute
import io.dorbenor.shared.domain.setting.SettingKeyInterface
import io.dorbenor.shared.domain.setting.SettingService
import io.dorbenor.shared.domain.setting.constants.DefaultTourSettings
import io.dorbenor.shared.domain.setting.constants.IOSSettings
import io.dorbenor.shared.domain.setting.constants.MobileSettings
import io.dorbenor.shared.utils.TourHelper

class InlineTooltipHelper {

    val helper: TourHelper by lazy { AppInstance.instance.instanceMaker.tourHelper }
    val settingService: SettingService by lazy { AppInstance.instance.instanceMaker.settingService }

    suspend fun getNextRelevantSetting(): SettingKeyInterface<*>? {

        // Membership uses contains, so a key is allowed only if it equals one of these five
        // entries.
        val platformValidTours = arrayOf(
            IOSSettings.IOS_CAPTURED_FIRST_DOCUMENT,
            DefaultTourSettings.WELCOME_PROVIDE_ADDRESS_VIEWED,
            DefaultTourSettings.WELCOME_TOUR_TAGS_VIEWED,
            MobileSettings.MOBILE_SUGGEST_USE_WEBAPP,
            MobileSettings.MOBILE_SUGGEST_USE_PINCODE)

        // The tour is awaited (it runs on another thread); a failed look-up counts as no tour.
        var returnValue: SettingKeyInterface<*>? = null

        helper.getInlineTour().onErrorReturnValue(null).execute().let { key ->
            returnValue =
                if (key == null) {
                    null
                } else if (!platformValidTours.contains(key)) {
                    // The skipped key is marked true before the recursive call, so each disallowed
                    // key costs one level of recursion.
                    settingService.set(SettingService.ensureBooleanKey(key), true)
                    getNextRelevantSetting()
                } else key
        }

        return returnValue
    }

}
