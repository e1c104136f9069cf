/*
 * Creates AddVoiceMessageUseCase objects, each given the conversation storage service the provider
 * returns when get() runs.
 */
package com.dorbenor.android.conversation.domain;

import io.dorbenor.shared.domain.dtos.communication.ConversationDTO;
import io.dorbenor.shared.storage.StorageService;

import javax.inject.Provider;

public final class AddVoiceMessageUseCase_Factory implements Provider {
  /**
   * Left unset here; assign it before calling get(), or the dereference throws
   * NullPointerException.
   */
  public Provider<StorageService<ConversationDTO>> storageServiceProvider;

  @Override
  public AddVoiceMessageUseCase get() {
    return newInstance(storageServiceProvider.get());
  }

  public static AddVoiceMessageUseCase newInstance(StorageService<ConversationDTO> storageService) {
    return new AddVoiceMessageUseCase(storageService);
  }
}
