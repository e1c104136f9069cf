/*
 * Hands out GetSavedResolutionQualityUseCase instances as a javax.inject Provider. get() passes
 * the stored SettingsModule.UseCase to the static provide method, which calls the module and
 * rejects a null result. Nothing is cached, so each get() repeats the module call.
 */
package com.dorbenor.android.modules.settings;

import com.dorbenor.android.domain.settings.GetSavedResolutionQualityUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsModule_UseCase_ProvideGetSavedResolutionQualityUseCaseFactory implements Provider<GetSavedResolutionQualityUseCase> {
  public final SettingsModule.UseCase module;

  public SettingsModule_UseCase_ProvideGetSavedResolutionQualityUseCaseFactory(
      SettingsModule.UseCase module) {
    this.module = module;
  }

  @Override
  public GetSavedResolutionQualityUseCase get() {
    return provideGetSavedResolutionQualityUseCase(module);
  }

  public static SettingsModule_UseCase_ProvideGetSavedResolutionQualityUseCaseFactory create(
      SettingsModule.UseCase module) {
    return new SettingsModule_UseCase_ProvideGetSavedResolutionQualityUseCaseFactory(module);
  }

  public static GetSavedResolutionQualityUseCase provideGetSavedResolutionQualityUseCase(
      SettingsModule.UseCase instance) {
    // Dagger's checkNotNullFromProvides throws NullPointerException when the module returns null,
    // so a null never reaches the caller.
    return Preconditions.checkNotNullFromProvides(instance.provideGetSavedResolutionQualityUseCase());
  }
}
