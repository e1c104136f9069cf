/*
 * Holds the camera settings screen's state and passes each read or write of a stored setting to
 * its own use case. From the camera's supported picture sizes, initDefaultValues builds one list
 * per aspect ratio in three steps: Utils.filterSizes picks the 4:3 or 16:9 sizes,
 * filterSimilarSizes drops near-duplicates, and filterPictureSizes keeps the last four after
 * sorting. initDefaultValues must run before getAppropriateFilteredList, which picks the list that
 * matches ratioChosen. setPictureQuality is the only method that updates chosenResolution, and it
 * reads the value back from its use case after that use case runs.
 */
package com.dorbenor.android.presentation.settings

import androidx.lifecycle.ViewModel
import com.commonsware.cwac.cam2.ImageContext
import com.commonsware.cwac.cam2.util.Size
import com.commonsware.cwac.cam2.util.Utils
import com.dorbenor.android.core.data.model.enums.CameraEnhancementMethod
import com.dorbenor.android.core.data.model.enums.CameraRatio
import com.dorbenor.android.domain.settings.CalculateNumberOfPagesPerDocumentUseCase
import com.dorbenor.android.domain.settings.GetEdgeDetectionRateUseCase
import com.dorbenor.android.domain.settings.GetIsAutoCaptureEnabledUseCase
import com.dorbenor.android.domain.settings.GetIsCamera2EnabledUseCase
import com.dorbenor.android.domain.settings.GetIsNewImgEnhancementDisabledUseCase
import com.dorbenor.android.domain.settings.GetPreferredCameraRatioUseCase
import com.dorbenor.android.domain.settings.GetPreferredEnhancementMethodUseCase
import com.dorbenor.android.domain.settings.GetPreferredEnhancementStrengthUseCase
import com.dorbenor.android.domain.settings.GetSavedResolutionQualityUseCase
import com.dorbenor.android.domain.settings.GetSavedResolutionUseCase
import com.dorbenor.android.domain.settings.GetShouldEnhanceImagesUseCase
import com.dorbenor.android.domain.settings.GetSizeEnhancementPercentageUseCase
import com.dorbenor.android.domain.settings.RemoveSharedPreferenceUseCase
import com.dorbenor.android.domain.settings.SetAutoCaptureEnabledUseCase
import com.dorbenor.android.domain.settings.SetCamera2EnabledUseCase
import com.dorbenor.android.domain.settings.SetDisableNewImageEnhancementUseCase
import com.dorbenor.android.domain.settings.SetEdgeDetectionRateUseCase
import com.dorbenor.android.domain.settings.SetEnhancementMethodUseCase
import com.dorbenor.android.domain.settings.SetEnhancementStrengthUseCase
import com.dorbenor.android.domain.settings.SetPictureQualityUseCase
import com.dorbenor.android.domain.settings.SetPreferredCameraRatioUseCase
import com.dorbenor.android.domain.settings.SetPreferredCameraResolutionQualityUseCase
import com.dorbenor.android.domain.settings.SetShouldEnhanceImagesUseCase
import com.dorbenor.android.presenters.settings.BaseCameraConfigsFragmentPresenter
import com.dorbenor.camera.models.EdgeDetectionRate
import com.dorbenor.shared.clients.domain.documents.GetMaxFileSizeAllowedUseCase
import com.dorbenor.shared.clients.extensions.log
import java.util.Collections
import javax.inject.Inject

/**
 * ViewModel for the camera settings.
 * Handles camera configuration logic
 */
class CameraConfigViewModel @Inject constructor(
    private val getSizeEnhancementPercentageUseCase: GetSizeEnhancementPercentageUseCase,
    private val getShouldEnhanceImagesUseCase: GetShouldEnhanceImagesUseCase,
    private val getPreferredEnhancementMethodUseCase: GetPreferredEnhancementMethodUseCase,
    private val getPreferredEnhancementStrengthUseCase: GetPreferredEnhancementStrengthUseCase,
    private val getSavedResolutionQualityUseCase: GetSavedResolutionQualityUseCase,
    private val getSavedResolutionUseCase: GetSavedResolutionUseCase,
    private val setEnhancementMethodUseCase: SetEnhancementMethodUseCase,
    private val setShouldEnhanceImagesUseCase: SetShouldEnhanceImagesUseCase,
    private val setPictureQualityUseCase: SetPictureQualityUseCase,
    private val setEnhancementStrengthUseCase: SetEnhancementStrengthUseCase,
    private val calculateNumberOfPagesPerDocumentUseCase: CalculateNumberOfPagesPerDocumentUseCase,
    private val getIsAutoCaptureEnabledUseCase: GetIsAutoCaptureEnabledUseCase,
    private val getIsCamera2EnabledUseCase: GetIsCamera2EnabledUseCase,
    private val getIsNewImgEnhancementDisabledUseCase: GetIsNewImgEnhancementDisabledUseCase,
    private val setPreferredCameraRatioUseCase: SetPreferredCameraRatioUseCase,
    private val setAutoCaptureEnabledUseCase: SetAutoCaptureEnabledUseCase,
    private val setCamera2EnabledUseCase: SetCamera2EnabledUseCase,
    private val setDisableNewImageEnhancementUseCase: SetDisableNewImageEnhancementUseCase,
    private val getPreferredCameraRatioUseCase: GetPreferredCameraRatioUseCase,
    private val removeSharedPreferenceUseCase: RemoveSharedPreferenceUseCase,
    private val setPreferredCameraResolutionQualityUseCase: SetPreferredCameraResolutionQualityUseCase,
    private val getEdgeDetectionRateUseCase: GetEdgeDetectionRateUseCase,
    private val setEdgeDetectionRateUseCase: SetEdgeDetectionRateUseCase,
    private val getMaxFileSizeAllowedUseCase: GetMaxFileSizeAllowedUseCase
) : ViewModel() {
    // Set only at the end of initDefaultValues; until then getAppropriateFilteredList returns
    // null.
    private var defaultValuesInitialized = false
    // Read from the stored preference once, in initDefaultValues; it is private-set and no other
    // method here assigns it.
    var ratioChosen: CameraRatio? = null
        private set
    // Copied from setPictureQualityUseCase after each setPictureQuality call; null before the
    // first one.
    var chosenResolution: Size? = null
        private set

    // Sizes of one ratio after near-duplicates are removed; filterPictureSizes later sorts these
    // lists in place, so they end up in the same order as their filtered views.
    var listPictures4_3: List<Size>? = null
        private set
    var listPictures16_9: List<Size>? = null
        private set
    // Each is a subList view of the matching unfiltered list above, holding at most four entries,
    // not a separate copy.
    var filteredListPictures4_3: List<Size>? = null
        private set
    var filteredListPictures16_9: List<Size>? = null
        private set

    fun getPreferredEnhancementMethod(): CameraEnhancementMethod {
        return getPreferredEnhancementMethodUseCase.getPreferredEnhancementMethod()
    }

    fun getPreferredEnhancementStrength(): Int {
        return getPreferredEnhancementStrengthUseCase.getPreferredEnhancementStrength()
    }

    // The order of steps matters: the two filtered lists are built from the lists assigned just
    // before them, and the flag is raised only once all four are set.
    fun initDefaultValues(pictureSizes: List<Size>) {
        ratioChosen = getPreferredCameraRatioUseCase.getPreferredCameraRatio()
        listPictures4_3 = filterSimilarSizes(Utils.filterSizes(pictureSizes, Size(4, 3)))
        listPictures16_9 = filterSimilarSizes(Utils.filterSizes(pictureSizes, Size(16, 9)))
        filteredListPictures4_3 = filterPictureSizes(listPictures4_3!!)
        filteredListPictures16_9 = filterPictureSizes(listPictures16_9!!)
        defaultValuesInitialized = true
    }

    fun shouldEnhanceImages(): Boolean {
        return getShouldEnhanceImagesUseCase.shouldEnhanceImages()
    }

    // Compares each size with its neighbour in the input list, so the result depends on the order
    // the caller passes in. A size that is dropped still acts as the neighbour for the size before
    // it. Lists with fewer than two entries come back unchanged.
    fun filterSimilarSizes(pictureSizes: List<Size>): List<Size> {
        var keptSizes: List<Size> = pictureSizes
        if (keptSizes.size >= 2) {
            keptSizes = keptSizes.filterIndexed { index, size ->
                var lastSize = true      //the last size is always kept
                if (pictureSizes.size - 1 > index) {
                    val nextSize = pictureSizes[index + 1]
                    // Example: with pixelSum values of 12,000,000 and then 11,808,768, the
                    // difference is about 1.59%, so the first size is dropped and the second is
                    // kept.
                    lastSize =
                        getPercentageDifference(size, nextSize) >= 5f //drop sizes within 5% of the next one
                }
                lastSize
            }.toMutableList()
        }
        return keptSizes
    }

    // The input must be mutable because it is sorted in place. The result is a view of the last
    // four elements, which are the largest by area.
    fun filterPictureSizes(listSize: List<Size>): List<Size> {
        // sorts the list in place and keeps the four largest sizes
        Collections.sort(listSize, BaseCameraConfigsFragmentPresenter.CompareSizesByArea())
        // Example: six sizes give lowrange 2 and highrange 6, so four are kept. Three sizes give
        // -1, which is clamped to 0, so the whole list is returned.
        val lessrange = listSize.size - 4
        val lowrange = if (lessrange >= 0)
            lessrange else 0
        val highrange = listSize.size
        return listSize.subList(lowrange, highrange)
    }

    // Measures the gap relative to the larger pixelSum, so the argument order does not change the
    // result. Example: 100 and 80 give (1 - 80/100) * 100 = 20.
    fun getPercentageDifference(first: Size, second: Size): Float {
        // A zero pixelSum would make the division meaningless, so require throws
        // IllegalArgumentException with both sizes in the message.
        require(!(first.pixelSum == 0 || second.pixelSum == 0)) {
            "one or both of the sizes are invalid Size 1:" + first.toString() + " size 2 : " + second.toString()
        }
        val sizePercent: Float
        sizePercent =
            if (first.pixelSum >= second.pixelSum) (1 - second.pixelSum * 1f / first.pixelSum) * 100 else (1 - first.pixelSum * 1f / second.pixelSum) * 100
        return sizePercent
    }

    // Any failure, including being called before initDefaultValues, is logged and returned as null
    // instead of being thrown to the caller.
    fun getAppropriateFilteredList(): List<Size>? {
        return try {
            if (!defaultValuesInitialized) {
                throw IllegalStateException("Default values not initialized yet")
            }
            // Any ratio other than 16:9, including a null ratioChosen, falls back to the 4:3 list.
            if (ratioChosen == CameraRatio.RATIO_16_9)
                filteredListPictures16_9
            else filteredListPictures4_3
        } catch (e: Exception) {
            e.log()
            null
        }
    }

    fun getSavedResolution(): Size? {
        return getSavedResolutionUseCase.getSavedResolution()
    }

    fun getSavedResolutionQuality(): Int? {
        return getSavedResolutionQualityUseCase.fetchSavedResolutionQuality()
    }

    fun setPreferredEnhancementMethod(method: CameraEnhancementMethod) {
        setEnhancementMethodUseCase.execute(SetEnhancementMethodUseCase.Params(method))
    }

    fun enableEnhancements(enabled: Boolean) {
        setShouldEnhanceImagesUseCase.execute(SetShouldEnhanceImagesUseCase.Params(enabled))
    }

    fun setEnhancementStrength(enhancementStrength: Int) {
        setEnhancementStrengthUseCase.execute(SetEnhancementStrengthUseCase.Params(enhancementStrength))
    }

    // filteredList is usually what getAppropriateFilteredList returns, and it may be null.
    fun setPictureQuality(
        pictureQuality: ImageContext.CameraResolutionQuality, filteredList: List<Size>?
    ) {
        setPictureQualityUseCase.execute(SetPictureQualityUseCase.Params(pictureQuality, filteredList))
        // This read must come after execute, because the use case exposes the resolution it picked
        // as a property instead of returning it.
        chosenResolution = setPictureQualityUseCase.chosenResolution
    }

    // The key is passed straight to the removal use case without any check.
    fun removePreferredCameraResolution(key: String) {
        removeSharedPreferenceUseCase.execute(key)
    }

    // Stores the quality level only; chosenResolution is not changed here.
    fun setPreferredCameraResolutionQuality(pictureQuality: ImageContext.CameraResolutionQuality) {
        setPreferredCameraResolutionQualityUseCase.execute(
            SetPreferredCameraResolutionQualityUseCase.Params(
                pictureQuality
            )
        )
    }

    fun getIsAutoCaptureEnabled(): Boolean =
        getIsAutoCaptureEnabledUseCase.getIsAutoCaptureEnabled()

    fun getIsCamera2Enabled(): Boolean =
        getIsCamera2EnabledUseCase.getIsCamera2Enabled()

    fun getEdgeDetectionRate(): EdgeDetectionRate = getEdgeDetectionRateUseCase.get()

    fun getIsNewImgEnhancementDisabled(): Boolean =
        getIsNewImgEnhancementDisabledUseCase.getIsDisabled()

    // Stores the ratio for later reads; ratioChosen and the filtered lists keep their current
    // values until initDefaultValues runs again.
    fun setPreferredCameraRatio(ratio: CameraRatio) {
        setPreferredCameraRatioUseCase.execute(SetPreferredCameraRatioUseCase.Params(ratio))
    }

    // A suspend function, so it must be called from a coroutine; every other setter here is a
    // plain call.
    suspend fun setAutoCaptureEnabled(enabled: Boolean) {
        setAutoCaptureEnabledUseCase.execute(SetAutoCaptureEnabledUseCase.Params(enabled))
    }

    fun setCamera2Enabled(enabled: Boolean) {
        setCamera2EnabledUseCase.execute(SetCamera2EnabledUseCase.Params(enabled))
    }

    fun setEdgeDetectionRate(edgeDetectionRate: EdgeDetectionRate) {
        setEdgeDetectionRateUseCase.execute(SetEdgeDetectionRateUseCase.Params(edgeDetectionRate))
    }

    fun setDisableNewImgEnhancement(disabled: Boolean) {
        setDisableNewImageEnhancementUseCase.execute(
            SetDisableNewImageEnhancementUseCase.Params(
                disabled
            )
        )
    }

}
