/*
 * Wraps SettingsModule.UseCase so that SetEnhancementMethodUseCase can be requested through
 * javax.inject.Provider. get() calls the static provide method with the wrapped module, and
 * nothing is memoized between calls.
 */
package com.dorbenor.android.modules.settings;

import com.dorbenor.android.domain.settings.SetEnhancementMethodUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsModule_UseCase_ProvideSetEnhancementMethodUseCaseFactory implements Provider<SetEnhancementMethodUseCase> {
  public final SettingsModule.UseCase module;

  public SettingsModule_UseCase_ProvideSetEnhancementMethodUseCaseFactory(
      SettingsModule.UseCase module) {
    this.module = module;
  }

  @Override
  public SetEnhancementMethodUseCase get() {
    return provideSetEnhancementMethodUseCase(module);
  }

  /**
   * Static counterpart of the constructor, producing a factory around the given module.
   */
  public static SettingsModule_UseCase_ProvideSetEnhancementMethodUseCaseFactory create(
      SettingsModule.UseCase module) {
    return new SettingsModule_UseCase_ProvideSetEnhancementMethodUseCaseFactory(module);
  }

  public static SetEnhancementMethodUseCase provideSetEnhancementMethodUseCase(
      SettingsModule.UseCase instance) {
    // A null from the module raises NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideSetEnhancementMethodUseCase());
  }
}
