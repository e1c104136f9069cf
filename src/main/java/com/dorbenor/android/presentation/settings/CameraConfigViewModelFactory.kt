/*
 * Builds the camera settings view model from use cases that dependency injection supplies. The
 * constructor receives the settings use cases and the maximum file size use case, and keeps each
 * one in a field. When the lifecycle library asks for a view model, create hands all of them to a
 * new CameraConfigViewModel. The factory keeps no other state. Every view model it creates gets
 * the same use case instances, so two view models built by one factory share those dependencies.
 */
package com.dorbenor.android.presentation.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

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
import com.dorbenor.shared.clients.domain.documents.GetMaxFileSizeAllowedUseCase

import javax.inject.Inject

class CameraConfigViewModelFactory @Inject constructor(
    @JvmField val getSizeEnhancementPercentageUseCase: GetSizeEnhancementPercentageUseCase,
    @JvmField val getShouldEnhanceImagesUseCase: GetShouldEnhanceImagesUseCase,
    @JvmField val getPreferredEnhancementMethodUseCase: GetPreferredEnhancementMethodUseCase,
    @JvmField val getPreferredEnhancementStrengthUseCase: GetPreferredEnhancementStrengthUseCase,
    @JvmField val getSavedResolutionQualityUseCase: GetSavedResolutionQualityUseCase,
    @JvmField val getSavedResolutionUseCase: GetSavedResolutionUseCase,
    @JvmField val setEnhancementMethodUseCase: SetEnhancementMethodUseCase,
    @JvmField val setShouldEnhanceImagesUseCase: SetShouldEnhanceImagesUseCase,
    @JvmField val setPictureQualityUseCase: SetPictureQualityUseCase,
    @JvmField val setEnhancementStrengthUseCase: SetEnhancementStrengthUseCase,
    @JvmField val calculateNumberOfPagesPerDocumentUseCase: CalculateNumberOfPagesPerDocumentUseCase,
    @JvmField val getIsAutoCaptureEnabledUseCase: GetIsAutoCaptureEnabledUseCase,
    @JvmField val getIsCamera2EnabledUseCase: GetIsCamera2EnabledUseCase,
    @JvmField val setPreferredCameraRatioUseCase: SetPreferredCameraRatioUseCase,
    @JvmField val setAutoCaptureEnabledUseCase: SetAutoCaptureEnabledUseCase,
    @JvmField val setCamera2EnabledUseCase: SetCamera2EnabledUseCase,
    @JvmField val getPreferredCameraRatioUseCase: GetPreferredCameraRatioUseCase,
    @JvmField val removeSharedPreferenceUseCase: RemoveSharedPreferenceUseCase,
    @JvmField val setPreferredCameraResolutionQualityUseCase: SetPreferredCameraResolutionQualityUseCase,
    @JvmField val getIsNewImgEnhancementDisabledUseCase: GetIsNewImgEnhancementDisabledUseCase,
    @JvmField val setDisableNewImageEnhancementUseCase: SetDisableNewImageEnhancementUseCase,
    @JvmField val getGetEdgeDetectionRateUseCase: GetEdgeDetectionRateUseCase,
    @JvmField val setSetEdgeDetectionRateUseCase: SetEdgeDetectionRateUseCase,
    @JvmField val getMaxFileSizeAllowedUseCase: GetMaxFileSizeAllowedUseCase

) : ViewModelProvider.Factory {
    // The suppression is needed because the freshly built CameraConfigViewModel is cast to the
    // generic T. Generics are erased at runtime, so that cast cannot be checked when create runs.
    // If the caller asked for some other class, the mismatch shows up only where the caller uses
    // the result as that type.
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // This ignores modelClass and always builds a CameraConfigViewModel, so callers must ask
        // for that class only. The arguments are positional and must match CameraConfigViewModel's
        // constructor, which is not the same as this factory's order. For example,
        // getIsNewImgEnhancementDisabledUseCase is the 20th constructor parameter here but is
        // passed 14th, right after getIsCamera2EnabledUseCase. Likewise,
        // setDisableNewImageEnhancementUseCase moves from 21st to 18th. When adding or reordering
        // a dependency, follow the view model's parameter list, not this one.
        return CameraConfigViewModel(
            getSizeEnhancementPercentageUseCase,
            getShouldEnhanceImagesUseCase,
            getPreferredEnhancementMethodUseCase,
            getPreferredEnhancementStrengthUseCase,
            getSavedResolutionQualityUseCase,
            getSavedResolutionUseCase,
            setEnhancementMethodUseCase,
            setShouldEnhanceImagesUseCase,
            setPictureQualityUseCase,
            setEnhancementStrengthUseCase,
            calculateNumberOfPagesPerDocumentUseCase,
            getIsAutoCaptureEnabledUseCase,
            getIsCamera2EnabledUseCase,
            getIsNewImgEnhancementDisabledUseCase,
            setPreferredCameraRatioUseCase,
            setAutoCaptureEnabledUseCase,
            setCamera2EnabledUseCase,
            setDisableNewImageEnhancementUseCase,
            getPreferredCameraRatioUseCase,
            removeSharedPreferenceUseCase,
            setPreferredCameraResolutionQualityUseCase,
            getGetEdgeDetectionRateUseCase,
            setSetEdgeDetectionRateUseCase,
            getMaxFileSizeAllowedUseCase
        ) as T
    }
}
