/*
 * Supplies the conversationcore FetchAllConversationsWithDocumentUseCase through the UseCase
 * module's provideFetchAllConversationsWithDocumentUseCaseOld. That method receives a
 * ConversationRepository resolved from the stored provider at each get(). The module's return
 * value is null-checked before it reaches callers.
 */
package com.dorbenor.android.conversationcore.module;

import com.dorbenor.android.conversationcore.domain.FetchAllConversationsWithDocumentUseCase;
import com.dorbenor.shared.clients.data.repository.conversation.ConversationRepository;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConversationCoreModule_UseCase_ProvideFetchAllConversationsWithDocumentUseCaseOldFactory implements Provider {
  /**
   * Assigned externally along with the repository provider. Both must be non-null before get().
   */
  public ConversationCoreModule.UseCase module;

  public Provider<ConversationRepository> conversationRepositoryProvider;

  @Override
  public FetchAllConversationsWithDocumentUseCase get() {
    return provideFetchAllConversationsWithDocumentUseCaseOld(module, conversationRepositoryProvider.get());
  }

  public static FetchAllConversationsWithDocumentUseCase provideFetchAllConversationsWithDocumentUseCaseOld(
      ConversationCoreModule.UseCase instance, ConversationRepository conversationRepository) {
    // NullPointerException is thrown if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideFetchAllConversationsWithDocumentUseCaseOld(conversationRepository));
  }
}
