/*
 * Creates FetchAllConversationsWithDocumentUseCase objects from a ConversationRepository. The
 * repository is pulled from the stored provider on each get() and handed straight to the
 * constructor.
 */
package com.dorbenor.android.conversationcore.domain;

import com.dorbenor.shared.clients.data.repository.conversation.ConversationRepository;

import javax.inject.Provider;

public final class FetchAllConversationsWithDocumentUseCase_Factory implements Provider {
  public Provider<ConversationRepository> conversationRepositoryProvider;

  @Override
  public FetchAllConversationsWithDocumentUseCase get() {
    // The provider field must be non-null here. Each call yields a separate use case object.
    return newInstance(conversationRepositoryProvider.get());
  }

  public static FetchAllConversationsWithDocumentUseCase newInstance(
      ConversationRepository conversationRepository) {
    return new FetchAllConversationsWithDocumentUseCase(conversationRepository);
  }
}
