/*
 * Builds RemoveSharedDocumentsUseCase objects around a ConversationDTO StorageService obtained
 * from the stored provider on each get() call.
 */
package com.dorbenor.android.conversationcore.domain;

import io.dorbenor.shared.domain.dtos.communication.ConversationDTO;
import io.dorbenor.shared.storage.StorageService;

import javax.inject.Provider;

public final class RemoveSharedDocumentsUseCase_Factory implements Provider {
  public Provider<StorageService<ConversationDTO>> storageServiceProvider;

  @Override
  public RemoveSharedDocumentsUseCase get() {
    // storageServiceProvider must be set first. Nothing is cached, so every call constructs a new
    // use case.
    return newInstance(storageServiceProvider.get());
  }

  public static RemoveSharedDocumentsUseCase newInstance(
      StorageService<ConversationDTO> storageService) {
    return new RemoveSharedDocumentsUseCase(storageService);
  }
}
