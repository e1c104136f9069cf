/*
 * Dagger factory for SendFeedbackUseCase; the wrapped module builds it from no other dependency,
 * and the result is null-checked before it is returned.
 */
package com.dorbenor.android.modules;

import com.dorbenor.android.conversation.domain.SendFeedbackUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HelperClassesModule_ProvideSendFeedbackUseCaseFactory implements Provider<SendFeedbackUseCase> {
  public final HelperClassesModule module;

  public HelperClassesModule_ProvideSendFeedbackUseCaseFactory(HelperClassesModule module) {
    this.module = module;
  }

  @Override
  public SendFeedbackUseCase get() {
    return provideSendFeedbackUseCase(module);
  }

  /**
   * Same as the constructor; the static provide method below skips the factory altogether.
   */
  public static HelperClassesModule_ProvideSendFeedbackUseCaseFactory create(
      HelperClassesModule module) {
    return new HelperClassesModule_ProvideSendFeedbackUseCaseFactory(module);
  }

  public static SendFeedbackUseCase provideSendFeedbackUseCase(HelperClassesModule instance) {
    // Throws NullPointerException when the module gives null.
    return Preconditions.checkNotNullFromProvides(instance.provideSendFeedbackUseCase());
  }
}
