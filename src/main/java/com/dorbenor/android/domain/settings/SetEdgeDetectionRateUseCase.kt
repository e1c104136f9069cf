/*
 * Saves the chosen edge detection rate as a shared preference under "edgeDetectionRate".
 */
package com.dorbenor.android.domain.settings

import com.dorbenor.android.core.domain.BaseSaveDataUseCase
import com.dorbenor.android.core.helpers.SharedPreferenceHelper
import com.dorbenor.camera.models.EdgeDetectionRate

class SetEdgeDetectionRateUseCase : BaseSaveDataUseCase<
        SetEdgeDetectionRateUseCase.Params,
        SetEdgeDetectionRateUseCase.Result
        >() {

    fun execute(params: Params) = saveEdgeDetectionRate(params.edgeDetectionRate)

    // Stores the enum constant's name, not its ordinal, so reordering constants keeps saved values
    // valid, but renaming a constant changes what is stored.
    fun saveEdgeDetectionRate(edgeDetectionRate: EdgeDetectionRate) =
        SharedPreferenceHelper.put("edgeDetectionRate", edgeDetectionRate.name)

    data class Params(val edgeDetectionRate: EdgeDetectionRate)

    sealed class Result
}
