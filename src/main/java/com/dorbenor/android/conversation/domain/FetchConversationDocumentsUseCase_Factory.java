/*
 * Creates FetchConversationDocumentsUseCase objects from a document repository and a sort criteria
 * provider. The two providers are fixed when the factory is constructed, either directly or
 * through create(). get() then resolves both on every call and passes them to newInstance, which
 * can also be called directly with dependencies that are already resolved.
 */
package com.dorbenor.android.conversation.domain;

import com.dorbenor.shared.clients.data.repository.document.DocumentRepository;
import com.dorbenor.shared.clients.domain.documents.DocumentSortCriteriaProvider;

import javax.inject.Provider;

public final class FetchConversationDocumentsUseCase_Factory implements Provider {
  public final Provider<DocumentRepository> docRepositoryProvider;

  public final Provider<DocumentSortCriteriaProvider> sortProvider;

  /**
   * Stores the providers without checking them; a null provider fails only later, when get()
   * dereferences it.
   */
  public FetchConversationDocumentsUseCase_Factory(
      Provider<DocumentRepository> docRepositoryProvider,
      Provider<DocumentSortCriteriaProvider> sortProvider) {
    this.docRepositoryProvider = docRepositoryProvider;
    this.sortProvider = sortProvider;
  }

  @Override
  public FetchConversationDocumentsUseCase get() {
    return newInstance(docRepositoryProvider.get(), sortProvider.get());
  }

  public static FetchConversationDocumentsUseCase_Factory create(
      Provider<DocumentRepository> docRepositoryProvider,
      Provider<DocumentSortCriteriaProvider> sortProvider) {
    return new FetchConversationDocumentsUseCase_Factory(docRepositoryProvider, sortProvider);
  }

  public static FetchConversationDocumentsUseCase newInstance(
      DocumentRepository docRepository, DocumentSortCriteriaProvider sortProvider) {
    return new FetchConversationDocumentsUseCase(docRepository, sortProvider);
  }
}
