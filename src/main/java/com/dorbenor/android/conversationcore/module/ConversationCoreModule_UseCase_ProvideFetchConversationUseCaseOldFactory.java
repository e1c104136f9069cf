/*
 * Supplies the conversationcore FetchConversationUseCase through the UseCase module's
 * provideFetchConversationUseCaseOld, which receives a ConversationRepository. The module and a
 * repository Provider are fixed at construction. Each get() pulls a repository, hands it to the
 * module method and null-checks the returned use case.
 */
package com.dorbenor.android.conversationcore.module;

import com.dorbenor.android.conversationcore.domain.FetchConversationUseCase;
import com.dorbenor.shared.clients.data.repository.conversation.ConversationRepository;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConversationCoreModule_UseCase_ProvideFetchConversationUseCaseOldFactory implements Provider {
  public final ConversationCoreModule.UseCase module;

  /**
   * Kept as a Provider so a repository is obtained at each get() rather than once when the factory
   * is built.
   */
  public final Provider<ConversationRepository> conversationRepositoryProvider;

  public ConversationCoreModule_UseCase_ProvideFetchConversationUseCaseOldFactory(
      ConversationCoreModule.UseCase module,
      Provider<ConversationRepository> conversationRepositoryProvider) {
    this.module = module;
    this.conversationRepositoryProvider = conversationRepositoryProvider;
  }

  @Override
  public FetchConversationUseCase get() {
    return provideFetchConversationUseCaseOld(module, conversationRepositoryProvider.get());
  }

  public static ConversationCoreModule_UseCase_ProvideFetchConversationUseCaseOldFactory create(
      ConversationCoreModule.UseCase module,
      Provider<ConversationRepository> conversationRepositoryProvider) {
    return new ConversationCoreModule_UseCase_ProvideFetchConversationUseCaseOldFactory(module, conversationRepositoryProvider);
  }

  public static FetchConversationUseCase provideFetchConversationUseCaseOld(
      ConversationCoreModule.UseCase instance, ConversationRepository conversationRepository) {
    // A null from the module is turned into a NullPointerException rather than returned.
    return Preconditions.checkNotNullFromProvides(instance.provideFetchConversationUseCaseOld(conversationRepository));
  }
}
