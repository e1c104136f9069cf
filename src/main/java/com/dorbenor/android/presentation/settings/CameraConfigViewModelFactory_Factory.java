/*
 * Assembles a CameraConfigViewModelFactory from twenty-four use cases, each held behind its own
 * public provider field. Get reads all twenty-four providers and passes the values by position to
 * newInstance. NewInstance forwards them unchanged to the constructor. Apart from those provider
 * references the class keeps no state between calls, and every get call builds a new factory.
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

public final class CameraConfigViewModelFactory_Factory implements Provider<CameraConfigViewModelFactory> {
  /**
   * This field and the other twenty-three provider fields are public and non-final, and nothing in
   * this class assigns them. All must be set before get is called. A null one makes get throw
   * NullPointerException at its .get() call, after the earlier providers have already been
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
   * Eleventh argument in both get and newInstance. Here every field's position in the argument
   * lists matches its declaration order, so the field list doubles as a checklist when adding a
   * dependency.
   */
  public Provider<CalculateNumberOfPagesPerDocumentUseCase> calculateNumberOfPagesPerDocumentUseCaseProvider;

  public Provider<GetIsAutoCaptureEnabledUseCase> getIsAutoCaptureEnabledUseCaseProvider;

  public Provider<GetIsCamera2EnabledUseCase> getIsCamera2EnabledUseCaseProvider;

  public Provider<SetPreferredCameraRatioUseCase> setPreferredCameraRatioUseCaseProvider;

  public Provider<SetAutoCaptureEnabledUseCase> setAutoCaptureEnabledUseCaseProvider;

  public Provider<SetCamera2EnabledUseCase> setCamera2EnabledUseCaseProvider;

  public Provider<GetPreferredCameraRatioUseCase> getPreferredCameraRatioUseCaseProvider;

  public Provider<RemoveSharedPreferenceUseCase> removeSharedPreferenceUseCaseProvider;

  public Provider<SetPreferredCameraResolutionQualityUseCase> setPreferredCameraResolutionQualityUseCaseProvider;

  /**
   * This provider and setDisableNewImageEnhancementUseCaseProvider give the twentieth and
   * twenty-first arguments here. CameraConfigViewModel_Factory places the same pair fourteenth and
   * eighteenth, so argument lists cannot be copied between the two classes unchanged.
   */
  public Provider<GetIsNewImgEnhancementDisabledUseCase> getIsNewImgEnhancementDisabledUseCaseProvider;

  public Provider<SetDisableNewImageEnhancementUseCase> setDisableNewImageEnhancementUseCaseProvider;

  /**
   * Named getGetEdgeDetectionRateUseCaseProvider here but getEdgeDetectionRateUseCaseProvider in
   * CameraConfigViewModel_Factory. The setter field below differs the same way, so an edit made in
   * both classes needs the name adjusted per file.
   */
  public Provider<GetEdgeDetectionRateUseCase> getGetEdgeDetectionRateUseCaseProvider;

  public Provider<SetEdgeDetectionRateUseCase> setSetEdgeDetectionRateUseCaseProvider;

  /**
   * Last of the twenty-four, and the only one imported from the shared documents domain package
   * rather than the Android settings package.
   */
  public Provider<GetMaxFileSizeAllowedUseCase> getMaxFileSizeAllowedUseCaseProvider;

  @Override
  public CameraConfigViewModelFactory get() {
    // Arguments are evaluated left to right, so providers are queried in declaration order, from
    // getSizeEnhancementPercentageUseCaseProvider to getMaxFileSizeAllowedUseCaseProvider. If one
    // throws, the later ones are never queried and no factory is built.
    return newInstance(getSizeEnhancementPercentageUseCaseProvider.get(), getShouldEnhanceImagesUseCaseProvider.get(), getPreferredEnhancementMethodUseCaseProvider.get(), getPreferredEnhancementStrengthUseCaseProvider.get(), getSavedResolutionQualityUseCaseProvider.get(), getSavedResolutionUseCaseProvider.get(), setEnhancementMethodUseCaseProvider.get(), setShouldEnhanceImagesUseCaseProvider.get(), setPictureQualityUseCaseProvider.get(), setEnhancementStrengthUseCaseProvider.get(), calculateNumberOfPagesPerDocumentUseCaseProvider.get(), getIsAutoCaptureEnabledUseCaseProvider.get(), getIsCamera2EnabledUseCaseProvider.get(), setPreferredCameraRatioUseCaseProvider.get(), setAutoCaptureEnabledUseCaseProvider.get(), setCamera2EnabledUseCaseProvider.get(), getPreferredCameraRatioUseCaseProvider.get(), removeSharedPreferenceUseCaseProvider.get(), setPreferredCameraResolutionQualityUseCaseProvider.get(), getIsNewImgEnhancementDisabledUseCaseProvider.get(), setDisableNewImageEnhancementUseCaseProvider.get(), getGetEdgeDetectionRateUseCaseProvider.get(), setSetEdgeDetectionRateUseCaseProvider.get(), getMaxFileSizeAllowedUseCaseProvider.get());
  }

  /**
   * Static and independent of the provider fields, so a caller that already holds all twenty-four
   * use case instances can build a factory without any providers. Each parameter maps to the
   * constructor parameter at the same position.
   */
  public static CameraConfigViewModelFactory newInstance(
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
      SetPreferredCameraRatioUseCase setPreferredCameraRatioUseCase,
      SetAutoCaptureEnabledUseCase setAutoCaptureEnabledUseCase,
      SetCamera2EnabledUseCase setCamera2EnabledUseCase,
      GetPreferredCameraRatioUseCase getPreferredCameraRatioUseCase,
      RemoveSharedPreferenceUseCase removeSharedPreferenceUseCase,
      SetPreferredCameraResolutionQualityUseCase setPreferredCameraResolutionQualityUseCase,
      GetIsNewImgEnhancementDisabledUseCase getIsNewImgEnhancementDisabledUseCase,
      SetDisableNewImageEnhancementUseCase setDisableNewImageEnhancementUseCase,
      GetEdgeDetectionRateUseCase getEdgeDetectionRateUseCase,
      SetEdgeDetectionRateUseCase setEdgeDetectionRateUseCase,
      GetMaxFileSizeAllowedUseCase getMaxFileSizeAllowedUseCase) {
    // Forwards all twenty-four values in parameter order. Adding, removing or reordering a
    // constructor parameter means changing this call, the parameter list above, the argument list
    // in get and the field list together.
    return new CameraConfigViewModelFactory(getSizeEnhancementPercentageUseCase, getShouldEnhanceImagesUseCase, getPreferredEnhancementMethodUseCase, getPreferredEnhancementStrengthUseCase, getSavedResolutionQualityUseCase, getSavedResolutionUseCase, setEnhancementMethodUseCase, setShouldEnhanceImagesUseCase, setPictureQualityUseCase, setEnhancementStrengthUseCase, calculateNumberOfPagesPerDocumentUseCase, getIsAutoCaptureEnabledUseCase, getIsCamera2EnabledUseCase, setPreferredCameraRatioUseCase, setAutoCaptureEnabledUseCase, setCamera2EnabledUseCase, getPreferredCameraRatioUseCase, removeSharedPreferenceUseCase, setPreferredCameraResolutionQualityUseCase, getIsNewImgEnhancementDisabledUseCase, setDisableNewImageEnhancementUseCase, getEdgeDetectionRateUseCase, setEdgeDetectionRateUseCase, getMaxFileSizeAllowedUseCase);
  }
}
