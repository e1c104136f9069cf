/*
 * Saves the enhancement strength to settings. It reports progress on the inherited liveData: first
 * Loading, then Success or Error.
 */
package com.dorbenor.android.domain.settings

import androidx.lifecycle.MutableLiveData

import com.dorbenor.android.core.domain.BaseSaveDataUseCase
import com.dorbenor.android.core.helpers.SettingProviderCL
import com.dorbenor.shared.clients.extensions.log

import io.dorbenor.shared.domain.setting.constants.MobileSettings

class SetEnhancementStrengthUseCase : BaseSaveDataUseCase<SetEnhancementStrengthUseCase.Params, SetEnhancementStrengthUseCase.Result>() {

    fun execute(params: Params) {
        // Loading is posted before the write, so observers see it even when the write fails and
        // Error follows; like any LiveData.setValue call, this needs the main thread.
        try {
            (liveData as MutableLiveData<Result>).value = Result.Loading
            SettingProviderCL.set(MobileSettings.MOBILE_PREF_ENHANCEMENT_STRENGTH, params.newStrength)
            // Kotlin's smart cast from the earlier cast on liveData lets this line assign without
            // casting again.
            liveData.value = Result.Success
        } catch (e: Exception) {
            log(e)
            (liveData as MutableLiveData<Result>).value = Result.Error
        }
    }

    data class Params(val newStrength: Int)
    sealed class Result {
        object Loading : Result()
        object Error : Result()
        object Success : Result()
    }
}
