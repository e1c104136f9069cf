/*
 * Creates MarkConversationUnreadUseCase objects from two dependencies: get() resolves the
 * conversation storage service, then the async helper, and newInstance hands them to the
 * constructor in that order.
 */
package com.dorbenor.android.conversation.domain;

import io.dorbenor.shared.domain.dtos.communication.ConversationDTO;
import io.dorbenor.shared.storage.StorageService;
import io.dorbenor.shared.utils.ConversationHelperAsyncService;

import javax.inject.Provider;

public final class MarkConversationUnreadUseCase_Factory implements Provider {
  /**
   * Both provider fields start as null and must be set before get() is called.
   */
  public Provider<StorageService<ConversationDTO>> storageServiceProvider;

  public Provider<ConversationHelperAsyncService> asyncServiceProvider;

  @Override
  public MarkConversationUnreadUseCase get() {
    return newInstance(storageServiceProvider.get(), asyncServiceProvider.get());
  }

  public static MarkConversationUnreadUseCase newInstance(StorageService<ConversationDTO> storageService,
      ConversationHelperAsyncService asyncService) {
    return new MarkConversationUnreadUseCase(storageService, asyncService);
  }
}
