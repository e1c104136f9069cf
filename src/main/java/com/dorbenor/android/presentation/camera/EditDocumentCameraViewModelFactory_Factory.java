/*
 * Holds four providers and turns them into an EditDocumentCameraViewModelFactory on demand: the
 * constructor or create() stores them in final fields, and each get() resolves them in declaration
 * order and passes the values to newInstance(), which calls the factory's constructor.
 */
package com.dorbenor.android.presentation.camera;

import com.dorbenor.android.domain.camera.SetPagesInDocUseCase;
import com.dorbenor.android.domain.camera.UpdatePagesUseCase;
import com.dorbenor.shared.clients.domain.documents.FetchDocumentUseCase;
import com.dorbenor.shared.clients.domain.documents.GetMaxFileSizeAllowedUseCase;

import javax.inject.Provider;

public final class EditDocumentCameraViewModelFactory_Factory implements Provider<EditDocumentCameraViewModelFactory> {
  /**
   * Named fetchDocToEdit, but the type is FetchDocumentUseCase; this provider supplies the first
   * constructor argument.
   */
  public final Provider<FetchDocumentUseCase> fetchDocToEditUseCaseProvider;

  public final Provider<UpdatePagesUseCase> updatePagesUseCaseProvider;

  public final Provider<SetPagesInDocUseCase> setPagesInDocUseCaseProvider;

  public final Provider<GetMaxFileSizeAllowedUseCase> getMaxFileSizeAllowedUseCaseProvider;

  /**
   * Providers are stored without null checks; a null one surfaces only as a NullPointerException
   * inside get().
   */
  public EditDocumentCameraViewModelFactory_Factory(
      Provider<FetchDocumentUseCase> fetchDocToEditUseCaseProvider,
      Provider<UpdatePagesUseCase> updatePagesUseCaseProvider,
      Provider<SetPagesInDocUseCase> setPagesInDocUseCaseProvider,
      Provider<GetMaxFileSizeAllowedUseCase> getMaxFileSizeAllowedUseCaseProvider) {
    this.fetchDocToEditUseCaseProvider = fetchDocToEditUseCaseProvider;
    this.updatePagesUseCaseProvider = updatePagesUseCaseProvider;
    this.setPagesInDocUseCaseProvider = setPagesInDocUseCaseProvider;
    this.getMaxFileSizeAllowedUseCaseProvider = getMaxFileSizeAllowedUseCaseProvider;
  }

  @Override
  public EditDocumentCameraViewModelFactory get() {
    // Left-to-right evaluation means a throwing second provider stops the call after the first has
    // run and before the third and fourth.
    return newInstance(fetchDocToEditUseCaseProvider.get(), updatePagesUseCaseProvider.get(), setPagesInDocUseCaseProvider.get(), getMaxFileSizeAllowedUseCaseProvider.get());
  }

  /**
   * Same arguments and order as the constructor; nothing is cached, so each call returns a
   * separate instance.
   */
  public static EditDocumentCameraViewModelFactory_Factory create(
      Provider<FetchDocumentUseCase> fetchDocToEditUseCaseProvider,
      Provider<UpdatePagesUseCase> updatePagesUseCaseProvider,
      Provider<SetPagesInDocUseCase> setPagesInDocUseCaseProvider,
      Provider<GetMaxFileSizeAllowedUseCase> getMaxFileSizeAllowedUseCaseProvider) {
    return new EditDocumentCameraViewModelFactory_Factory(fetchDocToEditUseCaseProvider, updatePagesUseCaseProvider, setPagesInDocUseCaseProvider, getMaxFileSizeAllowedUseCaseProvider);
  }

  public static EditDocumentCameraViewModelFactory newInstance(
      FetchDocumentUseCase fetchDocToEditUseCase, UpdatePagesUseCase updatePagesUseCase,
      SetPagesInDocUseCase setPagesInDocUseCase,
      GetMaxFileSizeAllowedUseCase getMaxFileSizeAllowedUseCase) {
    // Argument order must stay aligned with the EditDocumentCameraViewModelFactory constructor.
    return new EditDocumentCameraViewModelFactory(fetchDocToEditUseCase, updatePagesUseCase, setPagesInDocUseCase, getMaxFileSizeAllowedUseCase);
  }
}
