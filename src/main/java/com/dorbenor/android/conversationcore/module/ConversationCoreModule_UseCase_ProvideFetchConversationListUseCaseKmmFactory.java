/*
 * Supplies the shared FetchConversationListUseCase from the UseCase module's no-argument
 * provideFetchConversationListUseCaseKmm. This is a different type from the conversationcore
 * domain FetchConversationListUseCase that the Old factory returns. The module is bound once at
 * construction, and each get() calls it and null-checks the result.
 */
package com.dorbenor.android.conversationcore.module;

import com.dorbenor.shared.clients.domain.conversation.FetchConversationListUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConversationCoreModule_UseCase_ProvideFetchConversationListUseCaseKmmFactory implements Provider {
  public final ConversationCoreModule.UseCase module;

  public ConversationCoreModule_UseCase_ProvideFetchConversationListUseCaseKmmFactory(
      ConversationCoreModule.UseCase module) {
    this.module = module;
  }

  @Override
  public FetchConversationListUseCase get() {
    return provideFetchConversationListUseCaseKmm(module);
  }

  public static ConversationCoreModule_UseCase_ProvideFetchConversationListUseCaseKmmFactory create(
      ConversationCoreModule.UseCase module) {
    return new ConversationCoreModule_UseCase_ProvideFetchConversationListUseCaseKmmFactory(module);
  }

  public static FetchConversationListUseCase provideFetchConversationListUseCaseKmm(
      ConversationCoreModule.UseCase instance) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideFetchConversationListUseCaseKmm());
  }
}
