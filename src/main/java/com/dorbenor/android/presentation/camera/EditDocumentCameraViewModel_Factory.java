/*
 * Builds an EditDocumentCameraViewModel from four providers that callers assign straight into
 * public fields, since no constructor takes them. get() resolves the providers in field order and
 * forwards the values through newInstance() to the view model constructor.
 */
package com.dorbenor.android.presentation.camera;

import com.dorbenor.android.domain.camera.SetPagesInDocUseCase;
import com.dorbenor.android.domain.camera.UpdatePagesUseCase;
import com.dorbenor.shared.clients.domain.documents.FetchDocumentUseCase;
import com.dorbenor.shared.clients.domain.documents.GetMaxFileSizeAllowedUseCase;

import javax.inject.Provider;

public final class EditDocumentCameraViewModel_Factory implements Provider<EditDocumentCameraViewModel> {
  /**
   * Non-final and unchecked: any field left null makes get() throw NullPointerException once that
   * provider is reached.
   */
  public Provider<FetchDocumentUseCase> fetchDocToEditUseCaseProvider;

  public Provider<UpdatePagesUseCase> updatePagesUseCaseProvider;

  public Provider<SetPagesInDocUseCase> setPagesInDocUseCaseProvider;

  public Provider<GetMaxFileSizeAllowedUseCase> getMaxFileSizeAllowedUseCaseProvider;

  @Override
  public EditDocumentCameraViewModel get() {
    return newInstance(fetchDocToEditUseCaseProvider.get(), updatePagesUseCaseProvider.get(), setPagesInDocUseCaseProvider.get(), getMaxFileSizeAllowedUseCaseProvider.get());
  }

  public static EditDocumentCameraViewModel newInstance(
      FetchDocumentUseCase fetchDocToEditUseCase, UpdatePagesUseCase updatePagesUseCase,
      SetPagesInDocUseCase setPagesInDocUseCase,
      GetMaxFileSizeAllowedUseCase getMaxFileSizeAllowedUseCase) {
    // Parameter order follows the EditDocumentCameraViewModel constructor and must stay aligned
    // with it.
    return new EditDocumentCameraViewModel(fetchDocToEditUseCase, updatePagesUseCase, setPagesInDocUseCase, getMaxFileSizeAllowedUseCase);
  }
}
