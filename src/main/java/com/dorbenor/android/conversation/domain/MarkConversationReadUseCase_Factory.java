/*
 * Creates MarkConversationReadUseCase objects backed by the conversation storage service from the
 * provider; every get() call constructs a fresh use case.
 */
package com.dorbenor.android.conversation.domain;

import io.dorbenor.shared.domain.dtos.communication.ConversationDTO;
import io.dorbenor.shared.storage.StorageService;

import javax.inject.Provider;

public final class MarkConversationReadUseCase_Factory implements Provider {
  /**
   * Assign before get(); no constructor initializes it.
   */
  public Provider<StorageService<ConversationDTO>> storageServiceProvider;

  @Override
  public MarkConversationReadUseCase get() {
    return newInstance(storageServiceProvider.get());
  }

  public static MarkConversationReadUseCase newInstance(StorageService<ConversationDTO> storageService) {
    return new MarkConversationReadUseCase(storageService);
  }
}
