/*
 * Dagger factory for FetchConversationsWithPendingLinkPreviewsUseCase. On each get() it requests a
 * ConversationRepository from conversationRepositoryProvider and has the module build the use case
 * from it, throwing NullPointerException if the module returns null.
 */
package com.dorbenor.android.modules;

import com.dorbenor.android.conversation.domain.FetchConversationsWithPendingLinkPreviewsUseCase;
import com.dorbenor.shared.clients.data.repository.conversation.ConversationRepository;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HelperClassesModule_ProvideFetchConversationsWithPendingLinkPreviewsUseCaseFactory implements Provider<FetchConversationsWithPendingLinkPreviewsUseCase> {
  /**
   * No constructor assigns this field or the provider below, so callers must set both before
   * calling get().
   */
  public HelperClassesModule module;

  public Provider<ConversationRepository> conversationRepositoryProvider;

  @Override
  public FetchConversationsWithPendingLinkPreviewsUseCase get() {
    return provideFetchConversationsWithPendingLinkPreviewsUseCase(module, conversationRepositoryProvider.get());
  }

  public static FetchConversationsWithPendingLinkPreviewsUseCase provideFetchConversationsWithPendingLinkPreviewsUseCase(
      HelperClassesModule instance, ConversationRepository conversationRepository) {
    return Preconditions.checkNotNullFromProvides(instance.provideFetchConversationsWithPendingLinkPreviewsUseCase(conversationRepository));
  }
}
