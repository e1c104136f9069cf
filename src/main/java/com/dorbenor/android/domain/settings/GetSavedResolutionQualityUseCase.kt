/*
 * Reads the saved camera resolution quality, defaulting to the ULTRA integer when it is unset. A
 * stored -1 yields null, and so does any thrown error, which is logged, so callers treat null as
 * no usable quality.
 */
package com.dorbenor.android.domain.settings

import com.commonsware.cwac.cam2.ImageContext
import com.dorbenor.android.core.helpers.SharedPreferenceHelper
import com.dorbenor.shared.clients.extensions.log

class GetSavedResolutionQualityUseCase {
    fun fetchSavedResolutionQuality(): Int? {
        return try {
            SharedPreferenceHelper.getInt(
                "camera_resolution_quality",
                ImageContext.CameraResolutionQuality.getInteger(ImageContext.CameraResolutionQuality.ULTRA)
            ).let {
                if (it != -1)
                    it
                else
                    null
            }
        } catch (e: Throwable) {
            log(e)
            null
        }
    }

}
