/*
 * Maps the stored edge detection rate name to its enum, defaulting to High when it is unset and on
 * any parse failure, which is logged.
 */
package com.dorbenor.android.domain.settings

import com.dorbenor.android.core.helpers.SharedPreferenceHelper
import com.dorbenor.camera.models.EdgeDetectionRate
import com.dorbenor.shared.clients.extensions.log

class GetEdgeDetectionRateUseCase {
    fun get(): EdgeDetectionRate = try {
        EdgeDetectionRate.valueOf(SharedPreferenceHelper.getString(key = "edgeDetectionRate", default = "High")!!)
    } catch (e: Exception) {
        log(e)
        EdgeDetectionRate.High
    }
}
