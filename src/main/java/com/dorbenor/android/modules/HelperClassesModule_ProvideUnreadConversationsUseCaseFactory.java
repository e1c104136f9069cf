/*
 * Dagger factory for UnreadConversationsUseCase: get() obtains a ConversationRepository from its
 * provider and has the module build the use case from it, null-checking the result.
 */
package com.dorbenor.android.modules;

import com.dorbenor.shared.clients.domain.conversation.UnreadConversationsUseCase;
import com.dorbenor.shared.clients.data.repository.conversation.ConversationRepository;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HelperClassesModule_ProvideUnreadConversationsUseCaseFactory implements Provider<UnreadConversationsUseCase> {
  /**
   * Set from outside together with conversationRepositoryProvider, since no constructor exists;
   * get() dereferences both.
   */
  public HelperClassesModule module;

  public Provider<ConversationRepository> conversationRepositoryProvider;

  @Override
  public UnreadConversationsUseCase get() {
    return provideUnreadConversationsUseCase(module, conversationRepositoryProvider.get());
  }

  public static UnreadConversationsUseCase provideUnreadConversationsUseCase(
      HelperClassesModule instance, ConversationRepository conversationRepository) {
    return Preconditions.checkNotNullFromProvides(instance.provideUnreadConversationsUseCase(conversationRepository));
  }
}
