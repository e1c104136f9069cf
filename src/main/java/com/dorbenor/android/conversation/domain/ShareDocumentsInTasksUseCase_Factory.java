/*
 * Creates ShareDocumentsInTasksUseCase objects, each given the conversation storage service the
 * provider returns when get() is called.
 */
package com.dorbenor.android.conversation.domain;

import io.dorbenor.shared.domain.dtos.communication.ConversationDTO;
import io.dorbenor.shared.storage.StorageService;

import javax.inject.Provider;

public final class ShareDocumentsInTasksUseCase_Factory implements Provider {
  /**
   * No constructor here sets it, so assign it before get().
   */
  public Provider<StorageService<ConversationDTO>> storageServiceProvider;

  @Override
  public ShareDocumentsInTasksUseCase get() {
    return newInstance(storageServiceProvider.get());
  }

  public static ShareDocumentsInTasksUseCase newInstance(StorageService<ConversationDTO> storageService) {
    return new ShareDocumentsInTasksUseCase(storageService);
  }
}
