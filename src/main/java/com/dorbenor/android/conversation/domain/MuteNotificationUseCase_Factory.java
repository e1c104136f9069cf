/*
 * Creates MuteNotificationUseCase objects, each given the conversation storage service the
 * provider returns when get() runs.
 */
package com.dorbenor.android.conversation.domain;

import io.dorbenor.shared.domain.dtos.communication.ConversationDTO;
import io.dorbenor.shared.storage.StorageService;

import javax.inject.Provider;

public final class MuteNotificationUseCase_Factory implements Provider {
  /**
   * No constructor sets this field, so assign it before get().
   */
  public Provider<StorageService<ConversationDTO>> storageServiceProvider;

  @Override
  public MuteNotificationUseCase get() {
    return newInstance(storageServiceProvider.get());
  }

  public static MuteNotificationUseCase newInstance(StorageService<ConversationDTO> storageService) {
    return new MuteNotificationUseCase(storageService);
  }
}
