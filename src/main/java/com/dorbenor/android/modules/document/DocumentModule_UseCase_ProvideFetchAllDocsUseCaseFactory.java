/*
 * Provides a FetchAllDocumentsUseCase by combining a DocumentRepository and a
 * DocumentSortCriteriaProvider with the DocumentModule.UseCase module. The three public fields are
 * assigned from outside and must all hold values before get runs, because get dereferences each of
 * them. get resolves both providers and hands them to the static method, which rejects a null
 * result.
 */
package com.dorbenor.android.modules.document;

import com.dorbenor.shared.clients.data.repository.document.DocumentRepository;
import com.dorbenor.shared.clients.domain.documents.DocumentSortCriteriaProvider;
import com.dorbenor.shared.clients.domain.documents.FetchAllDocumentsUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DocumentModule_UseCase_ProvideFetchAllDocsUseCaseFactory implements Provider<FetchAllDocumentsUseCase> {
  /**
   * A null here makes get fail with a NullPointerException only when the static method calls the
   * module.
   */
  public DocumentModule.UseCase module;

  public Provider<DocumentRepository> documentRepositoryProvider;

  public Provider<DocumentSortCriteriaProvider> documentSortCriteriaProvider;

  @Override
  public FetchAllDocumentsUseCase get() {
    // The sort criteria type is the one DocumentModule_Misc_ProvideDocumentSortProviderFactory in
    // this package also returns. The repository is requested before the sort criteria.
    return provideFetchAllDocsUseCase(module, documentRepositoryProvider.get(), documentSortCriteriaProvider.get());
  }

  public static FetchAllDocumentsUseCase provideFetchAllDocsUseCase(DocumentModule.UseCase instance,
      DocumentRepository documentRepository,
      DocumentSortCriteriaProvider documentSortCriteriaProvider) {
    return Preconditions.checkNotNullFromProvides(instance.provideFetchAllDocsUseCase(documentRepository, documentSortCriteriaProvider));
  }
}
