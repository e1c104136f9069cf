/*
 * Sets a ChatMessageView's useCase field to the given FetchChatMessageUseCase through one static
 * assignment.
 */
package com.dorbenor.android.views.communication;

import com.dorbenor.android.conversation.domain.FetchChatMessageUseCase;

public final class ChatMessageView_MembersInjector {
  public static void injectUseCase(ChatMessageView instance, FetchChatMessageUseCase useCase) {
    instance.useCase = useCase;
  }
}
