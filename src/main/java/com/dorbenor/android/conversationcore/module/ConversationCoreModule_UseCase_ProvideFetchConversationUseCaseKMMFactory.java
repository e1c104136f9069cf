/*
 * Supplies the shared FetchConversationUseCase through the UseCase module's no-argument
 * provideFetchConversationUseCaseKMM. Unlike the Old factory, it takes no repository. The module
 * is bound at construction and asked again on each get(), and the result is null-checked.
 */
package com.dorbenor.android.conversationcore.module;

import com.dorbenor.shared.clients.domain.conversation.FetchConversationUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConversationCoreModule_UseCase_ProvideFetchConversationUseCaseKMMFactory implements Provider {
  public final ConversationCoreModule.UseCase module;

  public ConversationCoreModule_UseCase_ProvideFetchConversationUseCaseKMMFactory(
      ConversationCoreModule.UseCase module) {
    this.module = module;
  }

  @Override
  public FetchConversationUseCase get() {
    return provideFetchConversationUseCaseKMM(module);
  }

  public static ConversationCoreModule_UseCase_ProvideFetchConversationUseCaseKMMFactory create(
      ConversationCoreModule.UseCase module) {
    return new ConversationCoreModule_UseCase_ProvideFetchConversationUseCaseKMMFactory(module);
  }

  public static FetchConversationUseCase provideFetchConversationUseCaseKMM(
      ConversationCoreModule.UseCase instance) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideFetchConversationUseCaseKMM());
  }
}
