/*
 * Stores the enhance-images flag as a mobile preference and reports the outcome through the
 * inherited liveData. execute writes the flag synchronously and then emits Success. If the write
 * throws, the exception is logged and Error is emitted instead.
 */
package com.dorbenor.android.domain.settings

import com.dorbenor.android.core.domain.BaseSaveDataUseCase
import com.dorbenor.android.core.helpers.SettingProviderCL
import com.dorbenor.shared.clients.extensions.log
import io.dorbenor.shared.domain.setting.constants.MobileSettings

class SetShouldEnhanceImagesUseCase: BaseSaveDataUseCase<SetShouldEnhanceImagesUseCase.Params, SetShouldEnhanceImagesUseCase.Result>() {
    fun execute(params: Params) {
        try {
            SettingProviderCL.set(MobileSettings.MOBILE_PREF_ENHANCE_IMAGES, params.enabled)
            // This runs only after the write returns, so observers never see Success for a write
            // that threw.
            liveData.value = SetShouldEnhanceImagesUseCase.Result.Success
        } catch (e: Exception) {
            e.log()
            liveData.value = SetShouldEnhanceImagesUseCase.Result.Error
        }
    }

    data class Params(val enabled: Boolean)
    sealed class Result {
        object Success: SetShouldEnhanceImagesUseCase.Result()
        object Error: SetShouldEnhanceImagesUseCase.Result()
    }
}
