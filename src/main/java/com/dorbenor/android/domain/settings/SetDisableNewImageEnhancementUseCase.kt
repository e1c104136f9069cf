/*
 * Stores whether the new image enhancement is disabled, as a boolean shared preference under
 * "disableNewImageEnhancement"; execute writes it directly, and the empty Result reports no
 * outcome.
 */
package com.dorbenor.android.domain.settings

import com.dorbenor.android.core.domain.BaseSaveDataUseCase
import com.dorbenor.android.core.helpers.SharedPreferenceHelper

class SetDisableNewImageEnhancementUseCase :
    BaseSaveDataUseCase<SetDisableNewImageEnhancementUseCase.Params,
            SetDisableNewImageEnhancementUseCase.Result>() {

    fun execute(params: Params) =
        SharedPreferenceHelper.put("disableNewImageEnhancement", params.disabled)

    data class Params(val disabled: Boolean)
    sealed class Result
}
