/*
 * Provides a RemoveLocalImagesUseCase built by the DocumentModule.UseCase module from a
 * DocumentRepository and a PageRepository. get resolves both providers and hands them to the
 * static method, which throws a NullPointerException on a null result.
 */
package com.dorbenor.android.modules.document;

import com.dorbenor.shared.clients.data.repository.document.DocumentRepository;
import com.dorbenor.shared.clients.data.repository.document.PageRepository;
import com.dorbenor.shared.clients.domain.documents.RemoveLocalImagesUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DocumentModule_UseCase_ProvideRemoveLocalImagesUseCaseFactory implements Provider<RemoveLocalImagesUseCase> {
  public DocumentModule.UseCase module;

  public Provider<DocumentRepository> documentRepositoryProvider;

  public Provider<PageRepository> pageRepositoryProvider;

  @Override
  public RemoveLocalImagesUseCase get() {
    // The document repository is resolved before the page repository. All three fields must be
    // assigned beforehand.
    return provideRemoveLocalImagesUseCase(module, documentRepositoryProvider.get(), pageRepositoryProvider.get());
  }

  public static RemoveLocalImagesUseCase provideRemoveLocalImagesUseCase(
      DocumentModule.UseCase instance, DocumentRepository documentRepository,
      PageRepository pageRepository) {
    return Preconditions.checkNotNullFromProvides(instance.provideRemoveLocalImagesUseCase(documentRepository, pageRepository));
  }
}
