/*
 * Creates AddChatMessageUseCase objects, passing each one the conversation storage service that
 * the provider field returns at call time.
 */
package com.dorbenor.android.conversation.domain;

import io.dorbenor.shared.domain.dtos.communication.ConversationDTO;
import io.dorbenor.shared.storage.StorageService;

import javax.inject.Provider;

public final class AddChatMessageUseCase_Factory implements Provider {
  /**
   * Must be assigned before get(); nothing here sets it.
   */
  public Provider<StorageService<ConversationDTO>> storageServiceProvider;

  @Override
  public AddChatMessageUseCase get() {
    return newInstance(storageServiceProvider.get());
  }

  public static AddChatMessageUseCase newInstance(StorageService<ConversationDTO> storageService) {
    return new AddChatMessageUseCase(storageService);
  }
}
