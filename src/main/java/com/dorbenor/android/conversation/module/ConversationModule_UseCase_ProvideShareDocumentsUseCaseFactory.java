/*
 * Produces a ShareDocumentsUseCase that depends on both a DocumentRepository and a conversation
 * StorageService. get() resolves each from its own provider, then calls the module's provide
 * method.
 */
package com.dorbenor.android.conversation.module;

import com.dorbenor.shared.clients.data.repository.document.DocumentRepository;
import com.dorbenor.shared.clients.domain.conversation.ShareDocumentsUseCase;

import dagger.internal.Preconditions;

import io.dorbenor.shared.domain.dtos.communication.ConversationDTO;
import io.dorbenor.shared.storage.StorageService;

import javax.inject.Provider;

public final class ConversationModule_UseCase_ProvideShareDocumentsUseCaseFactory implements Provider {
  public ConversationModule.UseCase module;

  public Provider<DocumentRepository> documentRepositoryProvider;

  /**
   * None of the three fields is set by a constructor, so all must be assigned before get();
   * otherwise get() throws NullPointerException.
   */
  public Provider<StorageService<ConversationDTO>> storageServiceProvider;

  @Override
  public ShareDocumentsUseCase get() {
    // The document repository is resolved before the storage service, in argument order.
    return provideShareDocumentsUseCase(module, documentRepositoryProvider.get(), storageServiceProvider.get());
  }

  public static ShareDocumentsUseCase provideShareDocumentsUseCase(
      ConversationModule.UseCase instance, DocumentRepository documentRepository,
      StorageService<ConversationDTO> storageService) {
    return Preconditions.checkNotNullFromProvides(instance.provideShareDocumentsUseCase(documentRepository, storageService));
  }
}
