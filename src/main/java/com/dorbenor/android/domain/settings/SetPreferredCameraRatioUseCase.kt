/*
 * Stores the preferred camera aspect ratio as a shared preference under "ratio_camera", saving the
 * enum's key property rather than its name; execute forwards to setPreferredRatio and reports no
 * Result.
 */
package com.dorbenor.android.domain.settings

import com.dorbenor.android.core.data.model.enums.CameraRatio
import com.dorbenor.android.core.domain.BaseSaveDataUseCase
import com.dorbenor.android.core.helpers.SharedPreferenceHelper

class SetPreferredCameraRatioUseCase : BaseSaveDataUseCase<SetPreferredCameraRatioUseCase.Params, SetPreferredCameraRatioUseCase.Result>() {
    fun execute(params: Params) = setPreferredRatio(params.ratio)

    fun setPreferredRatio(ratio: CameraRatio) = SharedPreferenceHelper.put("ratio_camera", ratio.key)

    data class Params(val ratio: CameraRatio)

    sealed class Result {
    }
}
