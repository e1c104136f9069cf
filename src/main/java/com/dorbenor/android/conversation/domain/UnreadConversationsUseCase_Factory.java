/*
 * Creates the UnreadConversationsUseCase imported from the shared clients conversation domain
 * package. get() resolves the conversation repository and then the async helper from their
 * providers before calling newInstance.
 */
package com.dorbenor.android.conversation.domain;

import com.dorbenor.shared.clients.data.repository.conversation.ConversationRepository;
import com.dorbenor.shared.clients.domain.conversation.UnreadConversationsUseCase;

import io.dorbenor.shared.utils.ConversationHelperAsyncService;

import javax.inject.Provider;

public final class UnreadConversationsUseCase_Factory implements Provider {
  /**
   * Both provider fields must be assigned before get(), since get() dereferences each of them.
   */
  public Provider<ConversationRepository> conversationRepositoryProvider;

  public Provider<ConversationHelperAsyncService> asyncServiceProvider;

  @Override
  public UnreadConversationsUseCase get() {
    return newInstance(conversationRepositoryProvider.get(), asyncServiceProvider.get());
  }

  public static UnreadConversationsUseCase newInstance(
      ConversationRepository conversationRepository,
      ConversationHelperAsyncService asyncService) {
    return new UnreadConversationsUseCase(conversationRepository);
  }
}
