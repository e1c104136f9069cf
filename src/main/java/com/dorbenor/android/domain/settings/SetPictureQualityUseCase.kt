/*
 * Picks a camera resolution from a list supplied by the caller, according to the requested quality
 * level. It keeps the pick in chosenResolution and reports it on the inherited liveData. execute
 * posts Loading and calls initChosenRatio. It then posts Success with the size, or Error if the
 * list is null or empty.
 */
package com.dorbenor.android.domain.settings

import androidx.lifecycle.MutableLiveData

import com.commonsware.cwac.cam2.ImageContext
import com.commonsware.cwac.cam2.util.Size
import com.dorbenor.android.core.domain.BaseSaveDataUseCase
import com.dorbenor.shared.clients.extensions.log

class SetPictureQualityUseCase : BaseSaveDataUseCase<SetPictureQualityUseCase.Params, SetPictureQualityUseCase.Result>() {

    /**
     * Written only by initChosenRatio, and null when the quality's index falls past the end of the
     * list.
     */
    var chosenResolution: Size? = null
        private set

    fun execute(params: Params) {
        (liveData as MutableLiveData<Result>).value = Result.Loading
        try {
            // When initChosenRatio returns false, neither Success nor Error is posted, so
            // observers are left on Loading.
            if (initChosenRatio(params)) {
                liveData.value = Result.Success(chosenResolution!!)
            }
        } catch (e: Exception) {
            log(e)
            liveData.value = Result.Error
        }
    }

    fun initChosenRatio(params: Params): Boolean {
        // A null or empty list throws here, and execute turns that into Error.
        if (params.filteredList.isNullOrEmpty()) throw IllegalStateException("Appropriate filtered list should be provided")
        // Each quality maps to a list position: LOW 0, MEDIUM 1, HIGH 2 and ULTRA 3. For example,
        // HIGH with a two-item list gives null, so the method returns false.
        chosenResolution = when (params.pictureQuality) {
            ImageContext.CameraResolutionQuality.LOW -> params.filteredList.getOrNull(0)
            ImageContext.CameraResolutionQuality.MEDIUM -> params.filteredList.getOrNull(1)
            ImageContext.CameraResolutionQuality.HIGH -> params.filteredList.getOrNull(2)
            ImageContext.CameraResolutionQuality.ULTRA -> params.filteredList.getOrNull(3)
        }
        return chosenResolution != null
    }

    data class Params(
        val pictureQuality: ImageContext.CameraResolutionQuality,
        val filteredList: List<Size>?
    )

    sealed class Result {
        object Loading : Result()
        object Error : Result()
        data class Success(val chosenResolution: Size) : Result()
    }
}
