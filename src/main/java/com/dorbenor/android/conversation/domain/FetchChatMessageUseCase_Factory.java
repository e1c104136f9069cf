/*
 * Creates FetchChatMessageUseCase objects, giving each the chat message repository its provider
 * returns when get() runs.
 */
package com.dorbenor.android.conversation.domain;

import com.dorbenor.shared.clients.data.repository.conversation.message.ChatMessageRepository;

import javax.inject.Provider;

public final class FetchChatMessageUseCase_Factory implements Provider {
  /**
   * No constructor here sets it, so it must be assigned before get() is called.
   */
  public Provider<ChatMessageRepository> chatMessageRepositoryProvider;

  @Override
  public FetchChatMessageUseCase get() {
    return newInstance(chatMessageRepositoryProvider.get());
  }

  public static FetchChatMessageUseCase newInstance(
      ChatMessageRepository chatMessageRepository) {
    return new FetchChatMessageUseCase(chatMessageRepository);
  }
}
