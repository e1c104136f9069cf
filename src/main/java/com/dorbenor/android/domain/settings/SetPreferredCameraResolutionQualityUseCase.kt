/*
 * Saves the preferred camera resolution quality under the shared preference key
 * "camera_resolution_quality". The stored value is the integer that
 * ImageContext.CameraResolutionQuality.getInteger returns for the quality.
 */
package com.dorbenor.android.domain.settings

import com.commonsware.cwac.cam2.ImageContext
import com.dorbenor.android.core.domain.BaseSaveDataUseCase
import com.dorbenor.android.core.helpers.SharedPreferenceHelper
import com.dorbenor.shared.clients.extensions.log

class SetPreferredCameraResolutionQualityUseCase : BaseSaveDataUseCase<SetPreferredCameraResolutionQualityUseCase.Params, SetPreferredCameraResolutionQualityUseCase.Result>() {
    fun execute(params: Params) {
        try {
            SharedPreferenceHelper.put(
                "camera_resolution_quality",
                ImageContext.CameraResolutionQuality.getInteger(params.pictureQuality)
            )
        } catch (e: Exception) {
            // Exceptions are only logged; nothing is posted or rethrown, so the caller cannot tell
            // whether the value was saved.
            log(e)
        }
    }

    data class Params(val pictureQuality: ImageContext.CameraResolutionQuality)

    sealed class Result {
    }
}
