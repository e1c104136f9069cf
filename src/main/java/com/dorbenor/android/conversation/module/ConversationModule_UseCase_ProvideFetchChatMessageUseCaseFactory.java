/*
 * Supplies a FetchChatMessageUseCase built by the UseCase module from a ChatMessageRepository. The
 * constructor or create() stores the module and the repository provider. get() resolves the
 * repository per call and routes it through the static provide method, which rejects a null from
 * the module.
 */
package com.dorbenor.android.conversation.module;

import com.dorbenor.android.conversation.domain.FetchChatMessageUseCase;
import com.dorbenor.shared.clients.data.repository.conversation.message.ChatMessageRepository;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConversationModule_UseCase_ProvideFetchChatMessageUseCaseFactory implements Provider {
  public final ConversationModule.UseCase module;

  public final Provider<ChatMessageRepository> chatMessageRepositoryProvider;

  public ConversationModule_UseCase_ProvideFetchChatMessageUseCaseFactory(
      ConversationModule.UseCase module,
      Provider<ChatMessageRepository> chatMessageRepositoryProvider) {
    this.module = module;
    this.chatMessageRepositoryProvider = chatMessageRepositoryProvider;
  }

  @Override
  public FetchChatMessageUseCase get() {
    // No result is kept between calls, so each get() asks the module for a use case again.
    return provideFetchChatMessageUseCase(module, chatMessageRepositoryProvider.get());
  }

  public static ConversationModule_UseCase_ProvideFetchChatMessageUseCaseFactory create(
      ConversationModule.UseCase module,
      Provider<ChatMessageRepository> chatMessageRepositoryProvider) {
    return new ConversationModule_UseCase_ProvideFetchChatMessageUseCaseFactory(module, chatMessageRepositoryProvider);
  }

  /**
   * Can be used directly when the repository is already at hand; it throws NullPointerException if
   * the module returns null.
   */
  public static FetchChatMessageUseCase provideFetchChatMessageUseCase(
      ConversationModule.UseCase module, ChatMessageRepository chatMessageRepository) {
    return Preconditions.checkNotNullFromProvides(module.provideFetchChatMessageUseCase(chatMessageRepository));
  }
}
