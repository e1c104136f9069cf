/*
 * Returns the enhance-images flag from the setting provider under its mobile settings key,
 * unchanged.
 */
package com.dorbenor.android.domain.settings

import com.dorbenor.android.core.helpers.SettingProviderCL

import io.dorbenor.shared.domain.setting.constants.MobileSettings

class GetShouldEnhanceImagesUseCase {
    fun shouldEnhanceImages(): Boolean {
        return SettingProviderCL.getBoolean(MobileSettings.MOBILE_PREF_ENHANCE_IMAGES)
    }
}
