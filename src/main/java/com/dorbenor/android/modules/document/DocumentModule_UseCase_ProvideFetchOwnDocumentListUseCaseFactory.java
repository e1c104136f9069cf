/*
 * Produces a FetchOwnDocumentListUseCase from the DocumentModule.UseCase module, a
 * DocumentRepository and a DocumentSortCriteriaProvider. The constructor, or create, stores the
 * module and both providers without resolving them. get pulls the repository and then the sort
 * criteria, and passes all three to the static method. That method calls the module and refuses a
 * null result with a NullPointerException.
 */
package com.dorbenor.android.modules.document;

import com.dorbenor.shared.clients.data.repository.document.DocumentRepository;
import com.dorbenor.shared.clients.domain.conversation.FetchOwnDocumentListUseCase;
import com.dorbenor.shared.clients.domain.documents.DocumentSortCriteriaProvider;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DocumentModule_UseCase_ProvideFetchOwnDocumentListUseCaseFactory implements Provider<FetchOwnDocumentListUseCase> {
  public final DocumentModule.UseCase module;

  public final Provider<DocumentRepository> documentRepositoryProvider;

  /**
   * This is the same sort criteria type as the one
   * DocumentModule_Misc_ProvideDocumentSortProviderFactory returns, but here it is reached through
   * a provider and resolved per call.
   */
  public final Provider<DocumentSortCriteriaProvider> sortCriteriaProvider;

  public DocumentModule_UseCase_ProvideFetchOwnDocumentListUseCaseFactory(
      DocumentModule.UseCase module, Provider<DocumentRepository> documentRepositoryProvider,
      Provider<DocumentSortCriteriaProvider> sortCriteriaProvider) {
    this.module = module;
    this.documentRepositoryProvider = documentRepositoryProvider;
    this.sortCriteriaProvider = sortCriteriaProvider;
  }

  @Override
  public FetchOwnDocumentListUseCase get() {
    // Resolution order is repository first, sort criteria second. This matches the static method's
    // parameter order.
    return provideFetchOwnDocumentListUseCase(module, documentRepositoryProvider.get(), sortCriteriaProvider.get());
  }

  public static DocumentModule_UseCase_ProvideFetchOwnDocumentListUseCaseFactory create(
      DocumentModule.UseCase module, Provider<DocumentRepository> documentRepositoryProvider,
      Provider<DocumentSortCriteriaProvider> sortCriteriaProvider) {
    return new DocumentModule_UseCase_ProvideFetchOwnDocumentListUseCaseFactory(module, documentRepositoryProvider, sortCriteriaProvider);
  }

  public static FetchOwnDocumentListUseCase provideFetchOwnDocumentListUseCase(
      DocumentModule.UseCase instance, DocumentRepository documentRepository,
      DocumentSortCriteriaProvider sortCriteriaProvider) {
    // Usable without a factory instance when both dependencies are already at hand. The null check
    // stays the same.
    return Preconditions.checkNotNullFromProvides(instance.provideFetchOwnDocumentListUseCase(documentRepository, sortCriteriaProvider));
  }
}
