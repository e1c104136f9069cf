/*
 * Dagger factory for ResendTaskSMSUseCase, which the wrapped module builds with no further inputs;
 * get() and the static method share the same null-checked call.
 */
package com.dorbenor.android.modules;

import com.dorbenor.shared.clients.domain.conversation.ResendTaskSMSUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HelperClassesModule_ProvideResendTaskSMSUseCaseFactory implements Provider<ResendTaskSMSUseCase> {
  /**
   * Fixed by the constructor and reused for every get().
   */
  public final HelperClassesModule module;

  public HelperClassesModule_ProvideResendTaskSMSUseCaseFactory(HelperClassesModule module) {
    this.module = module;
  }

  @Override
  public ResendTaskSMSUseCase get() {
    return provideResendTaskSMSUseCase(module);
  }

  public static HelperClassesModule_ProvideResendTaskSMSUseCaseFactory create(
      HelperClassesModule module) {
    return new HelperClassesModule_ProvideResendTaskSMSUseCaseFactory(module);
  }

  public static ResendTaskSMSUseCase provideResendTaskSMSUseCase(HelperClassesModule instance) {
    // NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideResendTaskSMSUseCase());
  }
}
