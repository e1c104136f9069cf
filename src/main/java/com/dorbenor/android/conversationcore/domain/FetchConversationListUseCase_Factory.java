/*
 * Produces FetchConversationListUseCase objects, passing each one the ConversationRepository that
 * the stored provider returns at that moment.
 */
package com.dorbenor.android.conversationcore.domain;

import com.dorbenor.shared.clients.data.repository.conversation.ConversationRepository;

import javax.inject.Provider;

public final class FetchConversationListUseCase_Factory implements Provider {
  public Provider<ConversationRepository> conversationRepositoryProvider;

  @Override
  public FetchConversationListUseCase get() {
    return newInstance(conversationRepositoryProvider.get());
  }

  /**
   * Static entry point that bypasses the provider for callers that already hold a repository.
   */
  public static FetchConversationListUseCase newInstance(
      ConversationRepository conversationRepository) {
    return new FetchConversationListUseCase(conversationRepository);
  }
}
