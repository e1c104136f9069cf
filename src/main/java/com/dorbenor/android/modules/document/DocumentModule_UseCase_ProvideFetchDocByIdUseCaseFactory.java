/*
 * Builds a FetchDocByIdUseCase from the DocumentModule.UseCase module and a DocumentRepository.
 * The constructor, or create, records the module and the repository provider. get asks that
 * provider for a repository and passes it with the module to the static
 * provideFetchDocByIdUseCase. That method throws a NullPointerException if the module returns
 * null.
 */
package com.dorbenor.android.modules.document;

import com.dorbenor.shared.clients.data.repository.document.DocumentRepository;
import com.dorbenor.shared.clients.domain.documents.FetchDocByIdUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DocumentModule_UseCase_ProvideFetchDocByIdUseCaseFactory implements Provider<FetchDocByIdUseCase> {
  public final DocumentModule.UseCase module;

  /**
   * Held as a Provider so the repository is requested only when a use case is actually needed.
   */
  public final Provider<DocumentRepository> documentRepositoryProvider;

  public DocumentModule_UseCase_ProvideFetchDocByIdUseCaseFactory(DocumentModule.UseCase module,
      Provider<DocumentRepository> documentRepositoryProvider) {
    this.module = module;
    this.documentRepositoryProvider = documentRepositoryProvider;
  }

  @Override
  public FetchDocByIdUseCase get() {
    // A new repository request is made on each get. Whether it yields the same instance is decided
    // by the repository's own binding.
    return provideFetchDocByIdUseCase(module, documentRepositoryProvider.get());
  }

  public static DocumentModule_UseCase_ProvideFetchDocByIdUseCaseFactory create(
      DocumentModule.UseCase module, Provider<DocumentRepository> documentRepositoryProvider) {
    return new DocumentModule_UseCase_ProvideFetchDocByIdUseCaseFactory(module, documentRepositoryProvider);
  }

  public static FetchDocByIdUseCase provideFetchDocByIdUseCase(DocumentModule.UseCase instance,
      DocumentRepository documentRepository) {
    return Preconditions.checkNotNullFromProvides(instance.provideFetchDocByIdUseCase(documentRepository));
  }
}
