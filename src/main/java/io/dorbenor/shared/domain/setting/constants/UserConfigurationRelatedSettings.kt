package io.dorbenor.shared.domain.setting.constants

import io.dorbenor.shared.domain.common.AttributeValueType
import io.dorbenor.shared.domain.setting.SettingKey

/**
 * Settings the user configures; each key is its name.
 */
object UserConfigurationRelatedSettings {
    val DO_NOT_TRACK = SettingKey("DO_NOT_TRACK", AttributeValueType.BOOLEAN, false)
    /**
     * 1 is off, 2 is torch.
     */
    val CAMERA_FLASH_MODE = SettingKey("CAMERA_FLASH_MODE", AttributeValueType.INTEGER, 1)
}
