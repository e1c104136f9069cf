/*
 * Supplies a SelectInlineOptionUseCase by calling the module's no-argument
 * provideSelectInlineOptionUseCase. get() is the instance route, create() the construction route,
 * and the static provide method the direct route.
 */
package com.dorbenor.android.conversation.module;

import com.dorbenor.android.conversation.domain.SelectInlineOptionUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConversationModule_UseCase_ProvideSelectInlineOptionUseCaseFactory implements Provider<SelectInlineOptionUseCase> {
  public final ConversationModule.UseCase module;

  public ConversationModule_UseCase_ProvideSelectInlineOptionUseCaseFactory(ConversationModule.UseCase module) {
    this.module = module;
  }

  @Override
  public SelectInlineOptionUseCase get() {
    // No providers are involved, so each call depends only on the stored module.
    return provideSelectInlineOptionUseCase(module);
  }

  public static ConversationModule_UseCase_ProvideSelectInlineOptionUseCaseFactory create(
      ConversationModule.UseCase module) {
    return new ConversationModule_UseCase_ProvideSelectInlineOptionUseCaseFactory(module);
  }

  public static SelectInlineOptionUseCase provideSelectInlineOptionUseCase(ConversationModule.UseCase instance) {
    // A null from the module becomes a NullPointerException rather than a returned value.
    return Preconditions.checkNotNullFromProvides(instance.provideSelectInlineOptionUseCase());
  }
}
