/*
 * Builds a DorbenorCameraViewModel from the same ten kinds of dependency as
 * DorbenorCameraViewModelFactory_Factory, but keeps its providers in mutable public fields. A
 * caller assigns the fields, then calls get(), which reads each field once, resolves the provider
 * and forwards the ten values through newInstance() to the DorbenorCameraViewModel constructor.
 */
package com.dorbenor.android.presentation.camera;

import com.dorbenor.android.domain.camera.AddToDorbenorBoxUseCase;
import com.dorbenor.android.domain.camera.CompressCapturedDocUseCase;
import com.dorbenor.android.domain.camera.SaveCapturedDocUseCase;
import com.dorbenor.android.presentation.document.ImportHelper;
import com.dorbenor.shared.clients.domain.account.FetchAccountStatusUseCase;
import com.dorbenor.shared.clients.domain.documents.AddThumbnailUseCase;
import com.dorbenor.shared.clients.domain.documents.FetchDocByIdUseCase;
import com.dorbenor.shared.clients.domain.documents.GetMaxFileSizeAllowedUseCase;
import com.dorbenor.shared.clients.domain.dorbenorBox.FetchDorbenorBoxUseCase;
import com.dorbenor.shared.clients.domain.dorbenorBox.VerifyDorbenorBoxQRCodeUseCase;

import javax.inject.Provider;

/**
 * Unlike DorbenorCameraViewModelFactory_Factory, this class has no constructor or create method. All
 * ten public provider fields must be assigned before get(), otherwise get() throws
 * NullPointerException at the first one still null.
 */
public final class DorbenorCameraViewModel_Factory implements Provider<DorbenorCameraViewModel> {
  /**
   * These fields are not final, so reassigning one between calls changes what later view models
   * receive; without synchronization a write from another thread is not guaranteed to be seen by
   * get().
   */
  public Provider<SaveCapturedDocUseCase> saveCapturedDocUseCaseProvider;

  /**
   * Named addThumbNail though the type is AddThumbnailUseCase.
   */
  public Provider<AddThumbnailUseCase> addThumbNailUseCaseProvider;

  public Provider<AddToDorbenorBoxUseCase> addToDorbenorBoxUseCaseProvider;

  public Provider<FetchAccountStatusUseCase> fetchAccountStatusUseCaseProvider;

  public Provider<FetchDorbenorBoxUseCase> fetchDorbenorBoxUseCaseProvider;

  /**
   * Holds a VerifyDorbenorBoxQRCodeUseCase provider under the shorter name verifyQRCode, matching
   * the parameter name in newInstance().
   */
  public Provider<VerifyDorbenorBoxQRCodeUseCase> verifyQRCodeUseCaseProvider;

  public Provider<CompressCapturedDocUseCase> compressCapturedDocUseCaseProvider;

  public Provider<FetchDocByIdUseCase> fetchDocByIdUseCaseProvider;

  public Provider<GetMaxFileSizeAllowedUseCase> getMaxFileSizeAllowedUseCaseProvider;

  /**
   * Example: if every field but this one is set, get() calls the first nine providers and then
   * throws NullPointerException on this field, so any side effects of those nine calls have
   * already happened.
   */
  public Provider<ImportHelper> importHelperProvider;

  @Override
  public DorbenorCameraViewModel get() {
    // Each call resolves every provider in order and builds a new DorbenorCameraViewModel.
    return newInstance(saveCapturedDocUseCaseProvider.get(), addThumbNailUseCaseProvider.get(), addToDorbenorBoxUseCaseProvider.get(), fetchAccountStatusUseCaseProvider.get(), fetchDorbenorBoxUseCaseProvider.get(), verifyQRCodeUseCaseProvider.get(), compressCapturedDocUseCaseProvider.get(), fetchDocByIdUseCaseProvider.get(), getMaxFileSizeAllowedUseCaseProvider.get(), importHelperProvider.get());
  }

  /**
   * Parameter order mirrors the DorbenorCameraViewModel constructor and must stay aligned with it.
   */
  public static DorbenorCameraViewModel newInstance(SaveCapturedDocUseCase saveCapturedDocUseCase,
      AddThumbnailUseCase addThumbNailUseCase, AddToDorbenorBoxUseCase addToDorbenorBoxUseCase,
      FetchAccountStatusUseCase fetchAccountStatusUseCase,
      FetchDorbenorBoxUseCase fetchDorbenorBoxUseCase, VerifyDorbenorBoxQRCodeUseCase verifyQRCodeUseCase,
      CompressCapturedDocUseCase compressCapturedDocUseCase,
      FetchDocByIdUseCase fetchDocByIdUseCase,
      GetMaxFileSizeAllowedUseCase getMaxFileSizeAllowedUseCase, ImportHelper importHelper) {
    // newInstance is static and ignores the fields, so it works even when none of them has been
    // assigned.
    return new DorbenorCameraViewModel(saveCapturedDocUseCase, addThumbNailUseCase, addToDorbenorBoxUseCase, fetchAccountStatusUseCase, fetchDorbenorBoxUseCase, verifyQRCodeUseCase, compressCapturedDocUseCase, fetchDocByIdUseCase, getMaxFileSizeAllowedUseCase, importHelper);
  }
}
