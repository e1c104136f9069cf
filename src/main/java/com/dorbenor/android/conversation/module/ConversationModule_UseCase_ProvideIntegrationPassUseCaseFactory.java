/*
 * Supplies an IntegrationPassUseCase by calling the module's no-argument
 * provideIntegrationPassUseCase. get() is the instance route, create() the construction route, and
 * the static provide method the direct route to that one call.
 */
package com.dorbenor.android.conversation.module;

import com.dorbenor.android.conversation.domain.IntegrationPassUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConversationModule_UseCase_ProvideIntegrationPassUseCaseFactory implements Provider<IntegrationPassUseCase> {
  public final ConversationModule.UseCase module;

  public ConversationModule_UseCase_ProvideIntegrationPassUseCaseFactory(ConversationModule.UseCase module) {
    this.module = module;
  }

  @Override
  public IntegrationPassUseCase get() {
    // No dependencies are resolved, so the result depends only on the module instance held in the
    // field.
    return provideIntegrationPassUseCase(module);
  }

  public static ConversationModule_UseCase_ProvideIntegrationPassUseCaseFactory create(
      ConversationModule.UseCase module) {
    return new ConversationModule_UseCase_ProvideIntegrationPassUseCaseFactory(module);
  }

  public static IntegrationPassUseCase provideIntegrationPassUseCase(ConversationModule.UseCase instance) {
    // A null result from the module becomes a NullPointerException here instead of being returned.
    return Preconditions.checkNotNullFromProvides(instance.provideIntegrationPassUseCase());
  }
}
