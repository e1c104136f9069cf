/*
 * Provides SetEdgeDetectionRateUseCase by delegating get() to the module stored at construction;
 * each request reaches the module again because no instance is held here.
 */
package com.dorbenor.android.modules.settings;

import com.dorbenor.android.domain.settings.SetEdgeDetectionRateUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsModule_UseCase_ProvideSetEdgeDetectionRateUseCaseFactory implements Provider<SetEdgeDetectionRateUseCase> {
  public final SettingsModule.UseCase module;

  public SettingsModule_UseCase_ProvideSetEdgeDetectionRateUseCaseFactory(
      SettingsModule.UseCase module) {
    // Stored as given; a null module only fails once get() dereferences it.
    this.module = module;
  }

  @Override
  public SetEdgeDetectionRateUseCase get() {
    return provideSetEdgeDetectionRateUseCase(module);
  }

  public static SettingsModule_UseCase_ProvideSetEdgeDetectionRateUseCaseFactory create(
      SettingsModule.UseCase module) {
    return new SettingsModule_UseCase_ProvideSetEdgeDetectionRateUseCaseFactory(module);
  }

  public static SetEdgeDetectionRateUseCase provideSetEdgeDetectionRateUseCase(
      SettingsModule.UseCase instance) {
    // checkNotNullFromProvides rejects a null module result with NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideSetEdgeDetectionRateUseCase());
  }
}
