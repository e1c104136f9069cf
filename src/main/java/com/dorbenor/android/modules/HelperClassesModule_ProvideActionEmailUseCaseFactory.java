/*
 * Dagger factory returning the ActivationEmailUseCase from HelperClassesModule's
 * provideActionEmailUseCase, null-checked before return.
 */
package com.dorbenor.android.modules;

import com.dorbenor.android.conversationcore.domain.ActivationEmailUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HelperClassesModule_ProvideActionEmailUseCaseFactory implements Provider<ActivationEmailUseCase> {
  /**
   * Has no constructor; it must be set before get(), or get() throws NullPointerException.
   */
  public HelperClassesModule module;

  @Override
  public ActivationEmailUseCase get() {
    return provideActionEmailUseCase(module);
  }

  public static ActivationEmailUseCase provideActionEmailUseCase(HelperClassesModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideActionEmailUseCase());
  }
}
