/*
 * Provides the shared-package ActivationEmailUseCase, a different class from the conversationcore
 * domain type with the same simple name. It comes from the UseCase module's no-argument
 * provideActivationEmailUseCaseKmm. The module is bound once, and each get() calls it and
 * null-checks the result.
 */
package com.dorbenor.android.conversationcore.module;

import com.dorbenor.shared.clients.domain.conversation.ActivationEmailUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConversationCoreModule_UseCase_ProvideActivationEmailUseCaseKmmFactory implements Provider {
  public final ConversationCoreModule.UseCase module;

  public ConversationCoreModule_UseCase_ProvideActivationEmailUseCaseKmmFactory(
      ConversationCoreModule.UseCase module) {
    this.module = module;
  }

  @Override
  public ActivationEmailUseCase get() {
    return provideActivationEmailUseCaseKmm(module);
  }

  public static ConversationCoreModule_UseCase_ProvideActivationEmailUseCaseKmmFactory create(
      ConversationCoreModule.UseCase module) {
    return new ConversationCoreModule_UseCase_ProvideActivationEmailUseCaseKmmFactory(module);
  }

  public static ActivationEmailUseCase provideActivationEmailUseCaseKmm(
      ConversationCoreModule.UseCase instance) {
    // A null result from the module becomes a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideActivationEmailUseCaseKmm());
  }
}
