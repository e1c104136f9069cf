/*
 * Stores whether the Camera2 API is enabled, as a boolean shared preference under the key
 * "enableCamera2Api".
 */
package com.dorbenor.android.domain.settings

import com.dorbenor.android.core.domain.BaseSaveDataUseCase
import com.dorbenor.android.core.helpers.SharedPreferenceHelper

class SetCamera2EnabledUseCase : BaseSaveDataUseCase<SetCamera2EnabledUseCase.Params, SetCamera2EnabledUseCase.Result>() {
    /**
     * Writes straight away and reports nothing, since Result has no subclasses.
     */
    fun execute(params: Params) = setCamera2Enabled(params.camera2Enabled)

    fun setCamera2Enabled(allowAutoCapture: Boolean) = SharedPreferenceHelper.put("enableCamera2Api", allowAutoCapture)

    data class Params(val camera2Enabled: Boolean)

    sealed class Result {
    }
}
