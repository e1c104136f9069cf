/*
 * Creates AddSharedSpaceUseCase objects from the async conversation helper supplied by its
 * provider; each get() call builds a new use case.
 */
package com.dorbenor.android.conversation.domain;

import io.dorbenor.shared.utils.ConversationHelperAsyncService;

import javax.inject.Provider;

public final class AddSharedSpaceUseCase_Factory implements Provider {
  /**
   * Must be set before get().
   */
  public Provider<ConversationHelperAsyncService> asyncServiceProvider;

  @Override
  public AddSharedSpaceUseCase get() {
    return newInstance(asyncServiceProvider.get());
  }

  public static AddSharedSpaceUseCase newInstance(
      ConversationHelperAsyncService asyncService) {
    return new AddSharedSpaceUseCase(asyncService);
  }
}
