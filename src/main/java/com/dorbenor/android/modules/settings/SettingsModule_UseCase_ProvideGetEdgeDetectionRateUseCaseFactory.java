/*
 * Supplies GetEdgeDetectionRateUseCase from a SettingsModule.UseCase held in a final field. get()
 * forwards the stored module to the static provide method, which calls the module's no-argument
 * provideGetEdgeDetectionRateUseCase.
 */
package com.dorbenor.android.modules.settings;

import com.dorbenor.android.domain.settings.GetEdgeDetectionRateUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsModule_UseCase_ProvideGetEdgeDetectionRateUseCaseFactory implements Provider<GetEdgeDetectionRateUseCase> {
  public final SettingsModule.UseCase module;

  public SettingsModule_UseCase_ProvideGetEdgeDetectionRateUseCaseFactory(
      SettingsModule.UseCase module) {
    // Stored without a null check; a null module surfaces as NullPointerException only when get()
    // runs.
    this.module = module;
  }

  @Override
  public GetEdgeDetectionRateUseCase get() {
    return provideGetEdgeDetectionRateUseCase(module);
  }

  public static SettingsModule_UseCase_ProvideGetEdgeDetectionRateUseCaseFactory create(
      SettingsModule.UseCase module) {
    return new SettingsModule_UseCase_ProvideGetEdgeDetectionRateUseCaseFactory(module);
  }

  public static GetEdgeDetectionRateUseCase provideGetEdgeDetectionRateUseCase(
      SettingsModule.UseCase instance) {
    // A null from the module becomes a NullPointerException instead of being returned.
    return Preconditions.checkNotNullFromProvides(instance.provideGetEdgeDetectionRateUseCase());
  }
}
