/*
 * Creates SetConversationTitleUseCase objects backed by the conversation storage service that the
 * provider returns on each get() call.
 */
package com.dorbenor.android.conversation.domain;

import io.dorbenor.shared.domain.dtos.communication.ConversationDTO;
import io.dorbenor.shared.storage.StorageService;

import javax.inject.Provider;

public final class SetConversationTitleUseCase_Factory implements Provider {
  /**
   * This class leaves it null, so set it before calling get().
   */
  public Provider<StorageService<ConversationDTO>> storageServiceProvider;

  @Override
  public SetConversationTitleUseCase get() {
    return newInstance(storageServiceProvider.get());
  }

  public static SetConversationTitleUseCase newInstance(StorageService<ConversationDTO> storageService) {
    return new SetConversationTitleUseCase(storageService);
  }
}
