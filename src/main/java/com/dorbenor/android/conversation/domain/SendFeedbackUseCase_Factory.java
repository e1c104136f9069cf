/*
 * Creates SendFeedbackUseCase objects around the async conversation helper obtained from the
 * provider at each get() call.
 */
package com.dorbenor.android.conversation.domain;

import io.dorbenor.shared.utils.ConversationHelperAsyncService;

import javax.inject.Provider;

public final class SendFeedbackUseCase_Factory implements Provider {
  /**
   * Must be assigned before get().
   */
  public Provider<ConversationHelperAsyncService> asyncServiceProvider;

  @Override
  public SendFeedbackUseCase get() {
    return newInstance(asyncServiceProvider.get());
  }

  public static SendFeedbackUseCase newInstance(
      ConversationHelperAsyncService asyncService) {
    return new SendFeedbackUseCase(asyncService);
  }
}
