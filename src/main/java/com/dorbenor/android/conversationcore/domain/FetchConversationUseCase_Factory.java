/*
 * Produces FetchConversationUseCase objects backed by a ConversationRepository taken from the
 * stored provider each time get() runs.
 */
package com.dorbenor.android.conversationcore.domain;

import com.dorbenor.shared.clients.data.repository.conversation.ConversationRepository;

import javax.inject.Provider;

public final class FetchConversationUseCase_Factory implements Provider {
  public Provider<ConversationRepository> conversationRepositoryProvider;

  @Override
  public FetchConversationUseCase get() {
    // conversationRepositoryProvider must be assigned beforehand, or this throws
    // NullPointerException.
    return newInstance(conversationRepositoryProvider.get());
  }

  public static FetchConversationUseCase newInstance(
      ConversationRepository conversationRepository) {
    return new FetchConversationUseCase(conversationRepository);
  }
}
