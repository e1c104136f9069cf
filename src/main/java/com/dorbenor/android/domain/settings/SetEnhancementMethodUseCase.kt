/*
 * Saves the chosen camera enhancement method to settings. It reports Success or Error on the
 * inherited liveData, which it casts to MutableLiveData so that it can write to it.
 */
package com.dorbenor.android.domain.settings

import androidx.lifecycle.MutableLiveData

import com.dorbenor.android.core.data.model.enums.CameraEnhancementMethod
import com.dorbenor.android.core.domain.BaseSaveDataUseCase
import com.dorbenor.android.core.helpers.SettingProviderCL
import com.dorbenor.shared.clients.extensions.log

import io.dorbenor.shared.domain.setting.constants.MobileSettings

class SetEnhancementMethodUseCase : BaseSaveDataUseCase<SetEnhancementMethodUseCase.Params, SetEnhancementMethodUseCase.Result>() {

    /**
     * LiveData.setValue must run on the main thread, so execute must be called there.
     */
    fun execute(params: Params) {
        try {
            // Stores the method's value property rather than the enum; Success is set only after
            // this write returns without throwing.
            SettingProviderCL.set(
                MobileSettings.MOBILE_PREF_ENHANCEMENT_METHOD,
                params.method.value
            )
            (liveData as MutableLiveData<Result>).value = Result.Success
        } catch (e: Exception) {
            // Any exception from the write is logged and turned into Error instead of reaching the
            // caller.
            log(e)
            (liveData as MutableLiveData<Result>).value = Result.Error
        }
    }

    data class Params(val method: CameraEnhancementMethod)
    sealed class Result {
        object Success : Result()
        object Error : Result()
    }
}
