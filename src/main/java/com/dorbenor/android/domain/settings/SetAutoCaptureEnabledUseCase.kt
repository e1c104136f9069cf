/*
 * Saves whether the camera may capture automatically by writing the boolean to
 * MobileSettings.MOBILE_PREF_CAMERA_AUTO_CAPTURE through SettingProviderCL.
 */
package com.dorbenor.android.domain.settings

import com.dorbenor.android.core.helpers.SettingProviderCL
import com.dorbenor.shared.clients.domain.BaseSaveDataUseCase

import io.dorbenor.shared.domain.setting.constants.MobileSettings

class SetAutoCaptureEnabledUseCase : BaseSaveDataUseCase<SetAutoCaptureEnabledUseCase.Params, SetAutoCaptureEnabledUseCase.Result>() {
    /**
     * The suspend entry point only forwards to setAutoCapture, which callers may also use
     * directly; Result has no subclasses, so no outcome is reported.
     */
    override suspend fun execute(params: Params) = setAutoCapture(params.allowAutoCapture)

    fun setAutoCapture(allowAutoCapture: Boolean) = SettingProviderCL.set(
        MobileSettings.MOBILE_PREF_CAMERA_AUTO_CAPTURE,
        allowAutoCapture
    )

    data class Params(val allowAutoCapture: Boolean)

    sealed class Result {
    }
}
