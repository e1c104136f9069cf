/*
 * Returns the enhancement strength integer from the setting provider as stored, with no range
 * check or conversion.
 */
package com.dorbenor.android.domain.settings

import com.dorbenor.android.core.helpers.SettingProviderCL

import io.dorbenor.shared.domain.setting.constants.MobileSettings

class GetPreferredEnhancementStrengthUseCase {
    fun getPreferredEnhancementStrength(): Int {
        return SettingProviderCL.getInteger(MobileSettings.MOBILE_PREF_ENHANCEMENT_STRENGTH)
    }
}
