/*
 * Provides SetPreferredCameraResolutionQualityUseCase through javax.inject.Provider, holding one
 * SettingsModule.UseCase and asking it for a use case on every get(). This factory retains no
 * instance, so any sharing across calls has to come from the module.
 */
package com.dorbenor.android.modules.settings;

import com.dorbenor.android.domain.settings.SetPreferredCameraResolutionQualityUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsModule_UseCase_ProvideSetPreferredCameraResolutionQualityUseCaseFactory implements Provider<SetPreferredCameraResolutionQualityUseCase> {
  public final SettingsModule.UseCase module;

  public SettingsModule_UseCase_ProvideSetPreferredCameraResolutionQualityUseCaseFactory(
      SettingsModule.UseCase module) {
    this.module = module;
  }

  @Override
  public SetPreferredCameraResolutionQualityUseCase get() {
    return provideSetPreferredCameraResolutionQualityUseCase(module);
  }

  /**
   * Builds the factory without touching the module; the first module call happens on get().
   */
  public static SettingsModule_UseCase_ProvideSetPreferredCameraResolutionQualityUseCaseFactory create(
      SettingsModule.UseCase module) {
    return new SettingsModule_UseCase_ProvideSetPreferredCameraResolutionQualityUseCaseFactory(module);
  }

  public static SetPreferredCameraResolutionQualityUseCase provideSetPreferredCameraResolutionQualityUseCase(
      SettingsModule.UseCase instance) {
    // Throws NullPointerException when the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideSetPreferredCameraResolutionQualityUseCase());
  }
}
