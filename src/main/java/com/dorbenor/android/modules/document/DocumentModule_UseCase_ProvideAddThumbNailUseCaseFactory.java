/*
 * Builds an AddThumbnailUseCase from the DocumentModule.UseCase module and a DocumentRepository.
 * get pulls a repository from documentRepositoryProvider at call time and passes it with the
 * module to the static provideAddThumbNailUseCase. That method rejects a null result with a
 * NullPointerException.
 */
package com.dorbenor.android.modules.document;

import com.dorbenor.shared.clients.data.repository.document.DocumentRepository;
import com.dorbenor.shared.clients.domain.documents.AddThumbnailUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DocumentModule_UseCase_ProvideAddThumbNailUseCaseFactory implements Provider<AddThumbnailUseCase> {
  public final DocumentModule.UseCase module;

  /**
   * The provider is kept unresolved: no repository is requested when the factory is built, only
   * inside get.
   */
  public final Provider<DocumentRepository> documentRepositoryProvider;

  public DocumentModule_UseCase_ProvideAddThumbNailUseCaseFactory(DocumentModule.UseCase module,
      Provider<DocumentRepository> documentRepositoryProvider) {
    this.module = module;
    this.documentRepositoryProvider = documentRepositoryProvider;
  }

  @Override
  public AddThumbnailUseCase get() {
    // The repository is obtained before the module method runs, so a failure in that provider
    // surfaces here before the use case is built.
    return provideAddThumbNailUseCase(module, documentRepositoryProvider.get());
  }

  public static DocumentModule_UseCase_ProvideAddThumbNailUseCaseFactory create(
      DocumentModule.UseCase module, Provider<DocumentRepository> documentRepositoryProvider) {
    return new DocumentModule_UseCase_ProvideAddThumbNailUseCaseFactory(module, documentRepositoryProvider);
  }

  public static AddThumbnailUseCase provideAddThumbNailUseCase(DocumentModule.UseCase instance,
      DocumentRepository documentRepository) {
    return Preconditions.checkNotNullFromProvides(instance.provideAddThumbNailUseCase(documentRepository));
  }
}
