/*
 * Creates FetchConversationsWithPendingLinkPreviewsUseCase objects from the conversation
 * repository its provider supplies at each get() call.
 */
package com.dorbenor.android.conversation.domain;

import com.dorbenor.shared.clients.data.repository.conversation.ConversationRepository;

import javax.inject.Provider;

public final class FetchConversationsWithPendingLinkPreviewsUseCase_Factory implements Provider {
  /**
   * Public and not final; it must be assigned before get(), since no constructor sets it.
   */
  public Provider<ConversationRepository> conversationRepoProvider;

  @Override
  public FetchConversationsWithPendingLinkPreviewsUseCase get() {
    return newInstance(conversationRepoProvider.get());
  }

  public static FetchConversationsWithPendingLinkPreviewsUseCase newInstance(
      ConversationRepository conversationRepo) {
    return new FetchConversationsWithPendingLinkPreviewsUseCase(conversationRepo);
  }
}
