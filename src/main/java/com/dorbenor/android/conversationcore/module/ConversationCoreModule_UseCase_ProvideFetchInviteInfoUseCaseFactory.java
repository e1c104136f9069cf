/*
 * Wraps the UseCase module's no-argument provideFetchInviteInfoUseCase as a Provider of
 * FetchInviteInfoUseCase. The module is bound once through the constructor or create(), and each
 * get() asks it for an instance.
 */
package com.dorbenor.android.conversationcore.module;

import com.dorbenor.shared.clients.domain.conversation.FetchInviteInfoUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConversationCoreModule_UseCase_ProvideFetchInviteInfoUseCaseFactory implements Provider {
  public final ConversationCoreModule.UseCase module;

  public ConversationCoreModule_UseCase_ProvideFetchInviteInfoUseCaseFactory(
      ConversationCoreModule.UseCase module) {
    this.module = module;
  }

  @Override
  public FetchInviteInfoUseCase get() {
    return provideFetchInviteInfoUseCase(module);
  }

  public static ConversationCoreModule_UseCase_ProvideFetchInviteInfoUseCaseFactory create(
      ConversationCoreModule.UseCase module) {
    return new ConversationCoreModule_UseCase_ProvideFetchInviteInfoUseCaseFactory(module);
  }

  public static FetchInviteInfoUseCase provideFetchInviteInfoUseCase(
      ConversationCoreModule.UseCase instance) {
    // Throws NullPointerException if the module returns null, so callers always get a non-null use
    // case.
    return Preconditions.checkNotNullFromProvides(instance.provideFetchInviteInfoUseCase());
  }
}
