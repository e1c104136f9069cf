/*
 * Supplies CreateMaintenanceConversationUseCase instances, each wrapping the
 * ConversationHelperAsyncService obtained from the held provider when get() is called.
 */
package com.dorbenor.android.conversationcore.domain;

import io.dorbenor.shared.utils.ConversationHelperAsyncService;

import javax.inject.Provider;

public final class CreateMaintenanceConversationUseCase_Factory implements Provider {
  public Provider<ConversationHelperAsyncService> asyncServiceProvider;

  @Override
  public CreateMaintenanceConversationUseCase get() {
    // Requires asyncServiceProvider to be assigned first. newInstance can also be called directly
    // when a service is already at hand.
    return newInstance(asyncServiceProvider.get());
  }

  public static CreateMaintenanceConversationUseCase newInstance(
      ConversationHelperAsyncService asyncService) {
    return new CreateMaintenanceConversationUseCase(asyncService);
  }
}
