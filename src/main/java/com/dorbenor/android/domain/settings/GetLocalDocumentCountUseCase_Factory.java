package com.dorbenor.android.domain.settings;

import com.dorbenor.shared.clients.data.repository.document.DocumentRepository;

import javax.inject.Provider;

public final class GetLocalDocumentCountUseCase_Factory implements Provider<GetLocalDocumentCountUseCase> {
  public Provider<DocumentRepository> documentRepositoryProvider;

  @Override
  public GetLocalDocumentCountUseCase get() {
    return newInstance(documentRepositoryProvider.get());
  }

  /**
   * Static so the use case can be built from a repository directly, without going through the
   * provider.
   */
  public static GetLocalDocumentCountUseCase newInstance(DocumentRepository documentRepository) {
    return new GetLocalDocumentCountUseCase(documentRepository);
  }
}
