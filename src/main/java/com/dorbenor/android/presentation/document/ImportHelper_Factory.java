/*
 * Supplies ImportHelper objects by reading the providers in its two public fields and passing
 * their results to newInstance.
 */
package com.dorbenor.android.presentation.document;

import com.dorbenor.android.domain.camera.CreateLocalDocumentUseCase;
import com.dorbenor.shared.clients.domain.documents.AddThumbnailUseCase;

import javax.inject.Provider;

public final class ImportHelper_Factory implements Provider<ImportHelper> {
  /**
   * Both provider fields are public and non-final, and no constructor here assigns them. Whoever
   * holds this object must set both before calling get, or get throws NullPointerException.
   */
  public Provider<CreateLocalDocumentUseCase> createLocalDocumentUseCaseProvider;

  public Provider<AddThumbnailUseCase> addThumbNailUseCaseProvider;

  @Override
  public ImportHelper get() {
    // Each call constructs a new ImportHelper from whatever the two providers return at that
    // moment.
    return newInstance(createLocalDocumentUseCaseProvider.get(), addThumbNailUseCaseProvider.get());
  }

  public static ImportHelper newInstance(
      CreateLocalDocumentUseCase createLocalDocumentUseCase, AddThumbnailUseCase addThumbnailUseCase) {
    return new ImportHelper(createLocalDocumentUseCase, addThumbnailUseCase);
  }
}
