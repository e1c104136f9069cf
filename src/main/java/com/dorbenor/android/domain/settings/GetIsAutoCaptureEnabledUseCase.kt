/*
 * Reads the camera auto-capture flag from the setting provider under its mobile settings key.
 */
package com.dorbenor.android.domain.settings

import com.dorbenor.android.core.helpers.SettingProviderCL

import io.dorbenor.shared.domain.setting.constants.MobileSettings

class GetIsAutoCaptureEnabledUseCase {
    fun getIsAutoCaptureEnabled() = SettingProviderCL.getBoolean(MobileSettings.MOBILE_PREF_CAMERA_AUTO_CAPTURE)
}
