/*
 * Supplies GetPreferredEnhancementStrengthUseCase from a SettingsModule.UseCase fixed at
 * construction. Building the factory through create() gives the same result as the constructor,
 * and get() passes the module to the static provideGetPreferredEnhancementStrengthUseCase.
 */
package com.dorbenor.android.modules.settings;

import com.dorbenor.android.domain.settings.GetPreferredEnhancementStrengthUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsModule_UseCase_ProvideGetPreferredEnhancementStrengthUseCaseFactory implements Provider<GetPreferredEnhancementStrengthUseCase> {
  public final SettingsModule.UseCase module;

  public SettingsModule_UseCase_ProvideGetPreferredEnhancementStrengthUseCaseFactory(
      SettingsModule.UseCase module) {
    // A null module is accepted here and fails only when get() calls through it.
    this.module = module;
  }

  @Override
  public GetPreferredEnhancementStrengthUseCase get() {
    // The module method runs on every call, so repeated calls may or may not return the same
    // object.
    return provideGetPreferredEnhancementStrengthUseCase(module);
  }

  public static SettingsModule_UseCase_ProvideGetPreferredEnhancementStrengthUseCaseFactory create(
      SettingsModule.UseCase module) {
    return new SettingsModule_UseCase_ProvideGetPreferredEnhancementStrengthUseCaseFactory(module);
  }

  public static GetPreferredEnhancementStrengthUseCase provideGetPreferredEnhancementStrengthUseCase(
      SettingsModule.UseCase instance) {
    // Throws NullPointerException if the module returns null, rather than returning the null to
    // the caller.
    return Preconditions.checkNotNullFromProvides(instance.provideGetPreferredEnhancementStrengthUseCase());
  }
}
