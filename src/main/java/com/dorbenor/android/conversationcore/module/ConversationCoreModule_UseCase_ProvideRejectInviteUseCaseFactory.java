/*
 * Supplies a RejectInviteUseCase by forwarding each get() to the wrapped module's
 * provideRejectInviteUseCase, so every call reaches the module again and any reuse is up to the
 * module. create wraps a module in a new factory, and the static provider method skips the factory
 * entirely.
 */
package com.dorbenor.android.conversationcore.module;

import com.dorbenor.shared.clients.domain.conversation.RejectInviteUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConversationCoreModule_UseCase_ProvideRejectInviteUseCaseFactory implements Provider<RejectInviteUseCase> {
  public final ConversationCoreModule.UseCase module;

  public ConversationCoreModule_UseCase_ProvideRejectInviteUseCaseFactory(
      ConversationCoreModule.UseCase module) {
    this.module = module;
  }

  @Override
  public RejectInviteUseCase get() {
    return provideRejectInviteUseCase(module);
  }

  public static ConversationCoreModule_UseCase_ProvideRejectInviteUseCaseFactory create(
      ConversationCoreModule.UseCase module) {
    return new ConversationCoreModule_UseCase_ProvideRejectInviteUseCaseFactory(module);
  }

  public static RejectInviteUseCase provideRejectInviteUseCase(
      ConversationCoreModule.UseCase instance) {
    // A null from the module fails here with Dagger's null-check error instead of reaching
    // callers.
    return Preconditions.checkNotNullFromProvides(instance.provideRejectInviteUseCase());
  }
}
