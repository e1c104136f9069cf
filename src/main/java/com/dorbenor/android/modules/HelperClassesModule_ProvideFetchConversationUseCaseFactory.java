/*
 * Dagger factory for FetchConversationUseCase: get() obtains a ConversationRepository from its
 * provider and passes it to the module's provide method, then null-checks the result.
 */
package com.dorbenor.android.modules;

import com.dorbenor.android.conversationcore.domain.FetchConversationUseCase;
import com.dorbenor.shared.clients.data.repository.conversation.ConversationRepository;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HelperClassesModule_ProvideFetchConversationUseCaseFactory implements Provider<FetchConversationUseCase> {
  /**
   * This field and conversationRepositoryProvider are assigned from outside, as there is no
   * constructor; both are needed by get().
   */
  public HelperClassesModule module;

  public Provider<ConversationRepository> conversationRepositoryProvider;

  @Override
  public FetchConversationUseCase get() {
    return provideFetchConversationUseCase(module, conversationRepositoryProvider.get());
  }

  public static FetchConversationUseCase provideFetchConversationUseCase(
      HelperClassesModule instance, ConversationRepository conversationRepository) {
    return Preconditions.checkNotNullFromProvides(instance.provideFetchConversationUseCase(conversationRepository));
  }
}
