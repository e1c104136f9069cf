/*
 * Creates GetInvitationTextUseCase objects, passing each the async conversation helper that its
 * provider returns when get() is called.
 */
package com.dorbenor.android.conversation.domain;

import io.dorbenor.shared.utils.ConversationHelperAsyncService;

import javax.inject.Provider;

public final class GetInvitationTextUseCase_Factory implements Provider {
  /**
   * This class leaves it unset, so callers must assign it before get().
   */
  public Provider<ConversationHelperAsyncService> conversationHelperAsyncServiceProvider;

  @Override
  public GetInvitationTextUseCase get() {
    return newInstance(conversationHelperAsyncServiceProvider.get());
  }

  public static GetInvitationTextUseCase newInstance(
      ConversationHelperAsyncService conversationHelperAsyncService) {
    return new GetInvitationTextUseCase(conversationHelperAsyncService);
  }
}
