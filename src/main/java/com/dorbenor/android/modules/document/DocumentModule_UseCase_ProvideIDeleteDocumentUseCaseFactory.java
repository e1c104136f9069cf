/*
 * Provides a DeleteDocumentUseCase built by the module's provideIDeleteDocumentUseCase from a
 * DocumentRepository. get resolves the repository and forwards it, and a null result raises a
 * NullPointerException.
 */
package com.dorbenor.android.modules.document;

import com.dorbenor.shared.clients.data.repository.document.DocumentRepository;
import com.dorbenor.shared.clients.domain.documents.DeleteDocumentUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DocumentModule_UseCase_ProvideIDeleteDocumentUseCaseFactory implements Provider<DeleteDocumentUseCase> {
  public DocumentModule.UseCase module;

  public Provider<DocumentRepository> documentRepositoryProvider;

  @Override
  public DeleteDocumentUseCase get() {
    // Both public fields must hold values first. The repository is requested anew on each call.
    return provideIDeleteDocumentUseCase(module, documentRepositoryProvider.get());
  }

  public static DeleteDocumentUseCase provideIDeleteDocumentUseCase(DocumentModule.UseCase instance,
      DocumentRepository documentRepository) {
    return Preconditions.checkNotNullFromProvides(instance.provideIDeleteDocumentUseCase(documentRepository));
  }
}
