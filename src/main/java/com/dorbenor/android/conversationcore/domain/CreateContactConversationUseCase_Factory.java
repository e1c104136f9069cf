/*
 * Supplies CreateContactConversationUseCase instances, each built around the
 * ConversationHelperAsyncService that the held provider returns at call time.
 */
package com.dorbenor.android.conversationcore.domain;

import io.dorbenor.shared.utils.ConversationHelperAsyncService;

import javax.inject.Provider;

public final class CreateContactConversationUseCase_Factory implements Provider {
  public Provider<ConversationHelperAsyncService> asyncServiceProvider;

  @Override
  public CreateContactConversationUseCase get() {
    // asyncServiceProvider must be set before this runs. Every call builds a new use case.
    return newInstance(asyncServiceProvider.get());
  }

  public static CreateContactConversationUseCase newInstance(
      ConversationHelperAsyncService asyncService) {
    return new CreateContactConversationUseCase(asyncService);
  }
}
