/*
 * Adapts the UseCase module's no-argument provideAcceptInviteUseCase into a Provider of the shared
 * AcceptInviteUseCase. The module is bound at construction, and each get() asks it again for an
 * instance.
 */
package com.dorbenor.android.conversationcore.module;

import com.dorbenor.shared.clients.domain.conversation.AcceptInviteUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConversationCoreModule_UseCase_ProvideAcceptInviteUseCaseFactory implements Provider {
  public final ConversationCoreModule.UseCase module;

  public ConversationCoreModule_UseCase_ProvideAcceptInviteUseCaseFactory(
      ConversationCoreModule.UseCase module) {
    this.module = module;
  }

  @Override
  public AcceptInviteUseCase get() {
    return provideAcceptInviteUseCase(module);
  }

  public static ConversationCoreModule_UseCase_ProvideAcceptInviteUseCaseFactory create(
      ConversationCoreModule.UseCase module) {
    return new ConversationCoreModule_UseCase_ProvideAcceptInviteUseCaseFactory(module);
  }

  public static AcceptInviteUseCase provideAcceptInviteUseCase(ConversationCoreModule.UseCase instance) {
    // Rejects a null module result with NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideAcceptInviteUseCase());
  }
}
