/*
 * Supplies the conversationcore FetchConversationListUseCase through the UseCase module's
 * provideFetchConversationListUseCaseOld, passing it a ConversationRepository. The Kmm factory
 * returns the shared type and needs no argument. This one instead holds a repository Provider
 * alongside the module, both set at construction. Each get() resolves the repository, calls the
 * module method and rejects a null result.
 */
package com.dorbenor.android.conversationcore.module;

import com.dorbenor.android.conversationcore.domain.FetchConversationListUseCase;
import com.dorbenor.shared.clients.data.repository.conversation.ConversationRepository;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConversationCoreModule_UseCase_ProvideFetchConversationListUseCaseOldFactory implements Provider {
  public final ConversationCoreModule.UseCase module;

  /**
   * Resolved on each get(), so no repository is fetched until a use case is requested.
   */
  public final Provider<ConversationRepository> conversationRepositoryProvider;

  public ConversationCoreModule_UseCase_ProvideFetchConversationListUseCaseOldFactory(
      ConversationCoreModule.UseCase module,
      Provider<ConversationRepository> conversationRepositoryProvider) {
    this.module = module;
    this.conversationRepositoryProvider = conversationRepositoryProvider;
  }

  @Override
  public FetchConversationListUseCase get() {
    return provideFetchConversationListUseCaseOld(module, conversationRepositoryProvider.get());
  }

  public static ConversationCoreModule_UseCase_ProvideFetchConversationListUseCaseOldFactory create(
      ConversationCoreModule.UseCase module,
      Provider<ConversationRepository> conversationRepositoryProvider) {
    return new ConversationCoreModule_UseCase_ProvideFetchConversationListUseCaseOldFactory(module, conversationRepositoryProvider);
  }

  public static FetchConversationListUseCase provideFetchConversationListUseCaseOld(
      ConversationCoreModule.UseCase instance, ConversationRepository conversationRepository) {
    // A null return from the module method becomes a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideFetchConversationListUseCaseOld(conversationRepository));
  }
}
