/*
 * Allows tracking by inverting the stored DO_NOT_TRACK setting, and falls back to the setting's
 * default when no value is stored; a stored true yields false.
 */
package io.dorbenor.tracking

import io.dorbenor.shared.domain.setting.SettingService
import io.dorbenor.shared.domain.setting.constants.UserConfigurationRelatedSettings

class MixpanelDoNotTrackHelper(private val settingService: SettingService) {

    fun allowTrack(): Boolean {
        val setting = UserConfigurationRelatedSettings.DO_NOT_TRACK
        return !(settingService.get(SettingService.ensureBooleanKey(setting))?.value ?: setting.defaultValue)
    }
}
