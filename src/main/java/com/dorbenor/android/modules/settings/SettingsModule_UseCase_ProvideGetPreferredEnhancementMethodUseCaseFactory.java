/*
 * Supplies GetPreferredEnhancementMethodUseCase from a SettingsModule.UseCase held in a final
 * field. get() forwards the stored module to the static provide method, which calls the module's
 * no-argument provideGetPreferredEnhancementMethodUseCase.
 */
package com.dorbenor.android.modules.settings;

import com.dorbenor.android.domain.settings.GetPreferredEnhancementMethodUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsModule_UseCase_ProvideGetPreferredEnhancementMethodUseCaseFactory implements Provider<GetPreferredEnhancementMethodUseCase> {
  public final SettingsModule.UseCase module;

  public SettingsModule_UseCase_ProvideGetPreferredEnhancementMethodUseCaseFactory(
      SettingsModule.UseCase module) {
    // Stored without checking; a null module throws NullPointerException on the first get().
    this.module = module;
  }

  @Override
  public GetPreferredEnhancementMethodUseCase get() {
    // Each call asks the module again, so whether callers share one instance depends on the module
    // method.
    return provideGetPreferredEnhancementMethodUseCase(module);
  }

  public static SettingsModule_UseCase_ProvideGetPreferredEnhancementMethodUseCaseFactory create(
      SettingsModule.UseCase module) {
    return new SettingsModule_UseCase_ProvideGetPreferredEnhancementMethodUseCaseFactory(module);
  }

  public static GetPreferredEnhancementMethodUseCase provideGetPreferredEnhancementMethodUseCase(
      SettingsModule.UseCase instance) {
    // A null result becomes NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideGetPreferredEnhancementMethodUseCase());
  }
}
