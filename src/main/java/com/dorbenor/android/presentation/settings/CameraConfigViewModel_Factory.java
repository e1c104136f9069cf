/*
 * Builds CameraConfigViewModel objects from the same twenty-four use case types that
 * CameraConfigViewModelFactory_Factory uses, but in a different argument order. Each provider sits
 * in a public field. Get pulls one value from every provider in declaration order and hands them
 * by position to newInstance, which calls the CameraConfigViewModel constructor. Nothing is
 * cached, so each get call yields a distinct view model.
 */
package com.dorbenor.android.presentation.settings;

import com.dorbenor.android.domain.settings.CalculateNumberOfPagesPerDocumentUseCase;
import com.dorbenor.android.domain.settings.GetEdgeDetectionRateUseCase;
import com.dorbenor.android.domain.settings.GetIsAutoCaptureEnabledUseCase;
import com.dorbenor.android.domain.settings.GetIsCamera2EnabledUseCase;
import com.dorbenor.android.domain.settings.GetIsNewImgEnhancementDisabledUseCase;
import com.dorbenor.android.domain.settings.GetPreferredCameraRatioUseCase;
import com.dorbenor.android.domain.settings.GetPreferredEnhancementMethodUseCase;
import com.dorbenor.android.domain.settings.GetPreferredEnhancementStrengthUseCase;
import com.dorbenor.android.domain.settings.GetSavedResolutionQualityUseCase;
import com.dorbenor.android.domain.settings.GetSavedResolutionUseCase;
import com.dorbenor.android.domain.settings.GetShouldEnhanceImagesUseCase;
import com.dorbenor.android.domain.settings.GetSizeEnhancementPercentageUseCase;
import com.dorbenor.android.domain.settings.RemoveSharedPreferenceUseCase;
import com.dorbenor.android.domain.settings.SetAutoCaptureEnabledUseCase;
import com.dorbenor.android.domain.settings.SetCamera2EnabledUseCase;
import com.dorbenor.android.domain.settings.SetDisableNewImageEnhancementUseCase;
import com.dorbenor.android.domain.settings.SetEdgeDetectionRateUseCase;
import com.dorbenor.android.domain.settings.SetEnhancementMethodUseCase;
import com.dorbenor.android.domain.settings.SetEnhancementStrengthUseCase;
import com.dorbenor.android.domain.settings.SetPictureQualityUseCase;
import com.dorbenor.android.domain.settings.SetPreferredCameraRatioUseCase;
import com.dorbenor.android.domain.settings.SetPreferredCameraResolutionQualityUseCase;
import com.dorbenor.android.domain.settings.SetShouldEnhanceImagesUseCase;
import com.dorbenor.shared.clients.domain.documents.GetMaxFileSizeAllowedUseCase;

import javax.inject.Provider;

public final class CameraConfigViewModel_Factory implements Provider<CameraConfigViewModel> {
  /**
   * All twenty-four provider fields are public and non-final, and this class has no constructor or
   * create method to fill them. Each must be assigned before get is called. A null field raises
   * NullPointerException when get reaches it, after the providers before it have already been
   * queried.
   */
  public Provider<GetSizeEnhancementPercentageUseCase> getSizeEnhancementPercentageUseCaseProvider;

  public Provider<GetShouldEnhanceImagesUseCase> getShouldEnhanceImagesUseCaseProvider;

  public Provider<GetPreferredEnhancementMethodUseCase> getPreferredEnhancementMethodUseCaseProvider;

  public Provider<GetPreferredEnhancementStrengthUseCase> getPreferredEnhancementStrengthUseCaseProvider;

  public Provider<GetSavedResolutionQualityUseCase> getSavedResolutionQualityUseCaseProvider;

  public Provider<GetSavedResolutionUseCase> getSavedResolutionUseCaseProvider;

  public Provider<SetEnhancementMethodUseCase> setEnhancementMethodUseCaseProvider;

  public Provider<SetShouldEnhanceImagesUseCase> setShouldEnhanceImagesUseCaseProvider;

  public Provider<SetPictureQualityUseCase> setPictureQualityUseCaseProvider;

  public Provider<SetEnhancementStrengthUseCase> setEnhancementStrengthUseCaseProvider;

  /**
   * Eleventh in this class and in CameraConfigViewModelFactory_Factory. Positions one to thirteen
   * are the same in both classes, so this block can be compared line by line.
   */
  public Provider<CalculateNumberOfPagesPerDocumentUseCase> calculateNumberOfPagesPerDocumentUseCaseProvider;

  public Provider<GetIsAutoCaptureEnabledUseCase> getIsAutoCaptureEnabledUseCaseProvider;

  public Provider<GetIsCamera2EnabledUseCase> getIsCamera2EnabledUseCaseProvider;

  /**
   * Fourteenth here, directly after the Camera2 provider, but twentieth in
   * CameraConfigViewModelFactory_Factory. Keep each class's positions as they are rather than
   * aligning the two files.
   */
  public Provider<GetIsNewImgEnhancementDisabledUseCase> getIsNewImgEnhancementDisabledUseCaseProvider;

  public Provider<SetPreferredCameraRatioUseCase> setPreferredCameraRatioUseCaseProvider;

  public Provider<SetAutoCaptureEnabledUseCase> setAutoCaptureEnabledUseCaseProvider;

  public Provider<SetCamera2EnabledUseCase> setCamera2EnabledUseCaseProvider;

  /**
   * Eighteenth here against twenty-first in CameraConfigViewModelFactory_Factory. Moving this pair
   * earlier shifts positions fifteen to seventeen by one and nineteen to twenty-one by two
   * compared with that class.
   */
  public Provider<SetDisableNewImageEnhancementUseCase> setDisableNewImageEnhancementUseCaseProvider;

  public Provider<GetPreferredCameraRatioUseCase> getPreferredCameraRatioUseCaseProvider;

  public Provider<RemoveSharedPreferenceUseCase> removeSharedPreferenceUseCaseProvider;

  public Provider<SetPreferredCameraResolutionQualityUseCase> setPreferredCameraResolutionQualityUseCaseProvider;

  /**
   * From here on the two classes line up again: positions twenty-two to twenty-four match. This
   * field name lacks the doubled prefix used in CameraConfigViewModelFactory_Factory, and so does
   * the setter field below.
   */
  public Provider<GetEdgeDetectionRateUseCase> getEdgeDetectionRateUseCaseProvider;

  public Provider<SetEdgeDetectionRateUseCase> setEdgeDetectionRateUseCaseProvider;

  public Provider<GetMaxFileSizeAllowedUseCase> getMaxFileSizeAllowedUseCaseProvider;

  @Override
  public CameraConfigViewModel get() {
    // Left-to-right evaluation queries the providers in field order. For example, the eighteenth
    // value comes from setDisableNewImageEnhancementUseCaseProvider and lands in newInstance's
    // eighteenth parameter. If any provider throws, no view model is built.
    return newInstance(getSizeEnhancementPercentageUseCaseProvider.get(), getShouldEnhanceImagesUseCaseProvider.get(), getPreferredEnhancementMethodUseCaseProvider.get(), getPreferredEnhancementStrengthUseCaseProvider.get(), getSavedResolutionQualityUseCaseProvider.get(), getSavedResolutionUseCaseProvider.get(), setEnhancementMethodUseCaseProvider.get(), setShouldEnhanceImagesUseCaseProvider.get(), setPictureQualityUseCaseProvider.get(), setEnhancementStrengthUseCaseProvider.get(), calculateNumberOfPagesPerDocumentUseCaseProvider.get(), getIsAutoCaptureEnabledUseCaseProvider.get(), getIsCamera2EnabledUseCaseProvider.get(), getIsNewImgEnhancementDisabledUseCaseProvider.get(), setPreferredCameraRatioUseCaseProvider.get(), setAutoCaptureEnabledUseCaseProvider.get(), setCamera2EnabledUseCaseProvider.get(), setDisableNewImageEnhancementUseCaseProvider.get(), getPreferredCameraRatioUseCaseProvider.get(), removeSharedPreferenceUseCaseProvider.get(), setPreferredCameraResolutionQualityUseCaseProvider.get(), getEdgeDetectionRateUseCaseProvider.get(), setEdgeDetectionRateUseCaseProvider.get(), getMaxFileSizeAllowedUseCaseProvider.get());
  }

  /**
   * Static and independent of the provider fields, so a caller holding all twenty-four use cases
   * can build a view model without providers. The parameter order must match the
   * CameraConfigViewModel constructor exactly.
   */
  public static CameraConfigViewModel newInstance(
      GetSizeEnhancementPercentageUseCase getSizeEnhancementPercentageUseCase,
      GetShouldEnhanceImagesUseCase getShouldEnhanceImagesUseCase,
      GetPreferredEnhancementMethodUseCase getPreferredEnhancementMethodUseCase,
      GetPreferredEnhancementStrengthUseCase getPreferredEnhancementStrengthUseCase,
      GetSavedResolutionQualityUseCase getSavedResolutionQualityUseCase,
      GetSavedResolutionUseCase getSavedResolutionUseCase,
      SetEnhancementMethodUseCase setEnhancementMethodUseCase,
      SetShouldEnhanceImagesUseCase setShouldEnhanceImagesUseCase,
      SetPictureQualityUseCase setPictureQualityUseCase,
      SetEnhancementStrengthUseCase setEnhancementStrengthUseCase,
      CalculateNumberOfPagesPerDocumentUseCase calculateNumberOfPagesPerDocumentUseCase,
      GetIsAutoCaptureEnabledUseCase getIsAutoCaptureEnabledUseCase,
      GetIsCamera2EnabledUseCase getIsCamera2EnabledUseCase,
      GetIsNewImgEnhancementDisabledUseCase getIsNewImgEnhancementDisabledUseCase,
      SetPreferredCameraRatioUseCase setPreferredCameraRatioUseCase,
      SetAutoCaptureEnabledUseCase setAutoCaptureEnabledUseCase,
      SetCamera2EnabledUseCase setCamera2EnabledUseCase,
      SetDisableNewImageEnhancementUseCase setDisableNewImageEnhancementUseCase,
      GetPreferredCameraRatioUseCase getPreferredCameraRatioUseCase,
      RemoveSharedPreferenceUseCase removeSharedPreferenceUseCase,
      SetPreferredCameraResolutionQualityUseCase setPreferredCameraResolutionQualityUseCase,
      GetEdgeDetectionRateUseCase getEdgeDetectionRateUseCase,
      SetEdgeDetectionRateUseCase setEdgeDetectionRateUseCase,
      GetMaxFileSizeAllowedUseCase getMaxFileSizeAllowedUseCase) {
    // Passes every parameter straight through in order. A change to the constructor's parameters
    // must be mirrored here, in the parameter list above, in get and in the field list.
    return new CameraConfigViewModel(getSizeEnhancementPercentageUseCase, getShouldEnhanceImagesUseCase, getPreferredEnhancementMethodUseCase, getPreferredEnhancementStrengthUseCase, getSavedResolutionQualityUseCase, getSavedResolutionUseCase, setEnhancementMethodUseCase, setShouldEnhanceImagesUseCase, setPictureQualityUseCase, setEnhancementStrengthUseCase, calculateNumberOfPagesPerDocumentUseCase, getIsAutoCaptureEnabledUseCase, getIsCamera2EnabledUseCase, getIsNewImgEnhancementDisabledUseCase, setPreferredCameraRatioUseCase, setAutoCaptureEnabledUseCase, setCamera2EnabledUseCase, setDisableNewImageEnhancementUseCase, getPreferredCameraRatioUseCase, removeSharedPreferenceUseCase, setPreferredCameraResolutionQualityUseCase, getEdgeDetectionRateUseCase, setEdgeDetectionRateUseCase, getMaxFileSizeAllowedUseCase);
  }
}
