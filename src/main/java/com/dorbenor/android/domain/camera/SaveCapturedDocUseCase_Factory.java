/*
 * Builds a SaveCapturedDocUseCase: get() resolves a DocumentRepository from its provider and
 * passes it to newInstance, which creates a new use case on every call.
 */
package com.dorbenor.android.domain.camera;

import com.dorbenor.shared.clients.data.repository.document.DocumentRepository;

import javax.inject.Provider;

public final class SaveCapturedDocUseCase_Factory implements Provider<SaveCapturedDocUseCase> {
  public Provider<DocumentRepository> documentRepositoryProvider;

  @Override
  public SaveCapturedDocUseCase get() {
    return newInstance(documentRepositoryProvider.get());
  }

  public static SaveCapturedDocUseCase newInstance(DocumentRepository documentRepository) {
    return new SaveCapturedDocUseCase(documentRepository);
  }
}
