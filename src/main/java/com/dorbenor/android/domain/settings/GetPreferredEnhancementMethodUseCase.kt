/*
 * Reads the enhancement method setting as a 1-based index into the enum's constants, so 1 gives
 * the first. Values outside that range throw.
 */
package com.dorbenor.android.domain.settings

import com.dorbenor.android.core.data.model.enums.CameraEnhancementMethod
import com.dorbenor.android.core.helpers.SettingProviderCL

import io.dorbenor.shared.domain.setting.constants.MobileSettings

class GetPreferredEnhancementMethodUseCase {
    fun getPreferredEnhancementMethod(): CameraEnhancementMethod {
        return CameraEnhancementMethod.values()[
                SettingProviderCL.getInteger(MobileSettings.MOBILE_PREF_ENHANCEMENT_METHOD) - 1]
    }
}
