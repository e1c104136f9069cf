/*
 * Supplies a RemoveThumbnailUseCase made by the DocumentModule.UseCase module from a
 * DocumentRepository, null-checked in the static method.
 */
package com.dorbenor.android.modules.document;

import com.dorbenor.shared.clients.data.repository.document.DocumentRepository;
import com.dorbenor.shared.clients.domain.documents.RemoveThumbnailUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DocumentModule_UseCase_ProvideRemoveThumbnailUseCaseFactory implements Provider<RemoveThumbnailUseCase> {
  public DocumentModule.UseCase module;

  public Provider<DocumentRepository> documentRepositoryProvider;

  @Override
  public RemoveThumbnailUseCase get() {
    // A repository is requested on every call, and module and documentRepositoryProvider must
    // already be set.
    return provideRemoveThumbnailUseCase(module, documentRepositoryProvider.get());
  }

  public static RemoveThumbnailUseCase provideRemoveThumbnailUseCase(DocumentModule.UseCase instance,
      DocumentRepository documentRepository) {
    return Preconditions.checkNotNullFromProvides(instance.provideRemoveThumbnailUseCase(documentRepository));
  }
}
