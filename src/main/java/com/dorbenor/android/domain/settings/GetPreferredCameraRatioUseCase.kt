/*
 * Maps the stored camera ratio string to an enum. Only the RATIO_16_9 constant yields RATIO_16_9,
 * while an unset, 4:3 or any other value gives RATIO_4_3.
 */
package com.dorbenor.android.domain.settings

import com.dorbenor.android.core.data.model.enums.CameraRatio
import com.dorbenor.android.core.helpers.SharedPreferenceHelper

import utils.Constants

class GetPreferredCameraRatioUseCase {
    fun getPreferredCameraRatio(): CameraRatio {
        return when(SharedPreferenceHelper.getString(key = "ratio_camera", default = Constants.RATIO_4_3)) {
            Constants.RATIO_16_9 -> CameraRatio.RATIO_16_9
            else -> CameraRatio.RATIO_4_3
        }
    }
}
