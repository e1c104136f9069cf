/*
 * Supplies GetLocalDocumentCountUseCase objects from a DocumentRepository provider fixed at
 * construction; create() wraps a provider, and get() resolves it and builds a new use case through
 * newInstance.
 */
package com.dorbenor.android.domain.settings;

import com.dorbenor.shared.clients.data.repository.document.DocumentRepository;

import javax.inject.Provider;

public final class GetLocalDocumentCountUseCase_Factory implements Provider<GetLocalDocumentCountUseCase> {
  public final Provider<DocumentRepository> documentRepositoryProvider;

  public GetLocalDocumentCountUseCase_Factory(
      Provider<DocumentRepository> documentRepositoryProvider) {
    this.documentRepositoryProvider = documentRepositoryProvider;
  }

  @Override
  public GetLocalDocumentCountUseCase get() {
    return newInstance(documentRepositoryProvider.get());
  }

  /**
   * Static alternative to the constructor; the provider is stored as given and is only resolved
   * later, on each get() call.
   */
  public static GetLocalDocumentCountUseCase_Factory create(
      Provider<DocumentRepository> documentRepositoryProvider) {
    return new GetLocalDocumentCountUseCase_Factory(documentRepositoryProvider);
  }

  public static GetLocalDocumentCountUseCase newInstance(DocumentRepository documentRepository) {
    return new GetLocalDocumentCountUseCase(documentRepository);
  }
}
