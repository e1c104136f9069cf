/*
 * Creates the ShareDocumentsUseCase imported from the shared clients conversation domain package.
 * A factory is built through create() or the constructor, with a document repository provider and
 * a conversation storage provider, both kept in final fields. get() resolves the two providers in
 * that order on every call and passes the results to newInstance.
 */
package com.dorbenor.android.conversation.domain;

import com.dorbenor.shared.clients.data.repository.document.DocumentRepository;
import com.dorbenor.shared.clients.domain.conversation.ShareDocumentsUseCase;

import io.dorbenor.shared.domain.dtos.communication.ConversationDTO;
import io.dorbenor.shared.storage.StorageService;

import javax.inject.Provider;

public final class ShareDocumentsUseCase_Factory implements Provider {
  public final Provider<DocumentRepository> documentRepositoryProvider;

  public final Provider<StorageService<ConversationDTO>> storageServiceProvider;

  /**
   * Stores the providers without checking them; a null provider fails only when get() dereferences
   * it.
   */
  public ShareDocumentsUseCase_Factory(
      Provider<DocumentRepository> documentRepositoryProvider,
      Provider<StorageService<ConversationDTO>> storageServiceProvider) {
    this.documentRepositoryProvider = documentRepositoryProvider;
    this.storageServiceProvider = storageServiceProvider;
  }

  @Override
  public ShareDocumentsUseCase get() {
    return newInstance(documentRepositoryProvider.get(), storageServiceProvider.get());
  }

  public static ShareDocumentsUseCase_Factory create(
      Provider<DocumentRepository> documentRepositoryProvider,
      Provider<StorageService<ConversationDTO>> storageServiceProvider) {
    return new ShareDocumentsUseCase_Factory(documentRepositoryProvider, storageServiceProvider);
  }

  /**
   * Can be called directly when the repository and storage service are already at hand, bypassing
   * the providers.
   */
  public static ShareDocumentsUseCase newInstance(DocumentRepository documentRepository,
      StorageService<ConversationDTO> storageService) {
    return new ShareDocumentsUseCase(documentRepository, storageService);
  }
}
