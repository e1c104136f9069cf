/*
 * Hands SetPreferredCameraRatioUseCase to injection code by forwarding get() to the
 * SettingsModule.UseCase kept from construction, with no caching in between.
 */
package com.dorbenor.android.modules.settings;

import com.dorbenor.android.domain.settings.SetPreferredCameraRatioUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsModule_UseCase_ProvideSetPreferredCameraRatioUseCaseFactory implements Provider<SetPreferredCameraRatioUseCase> {
  public final SettingsModule.UseCase module;

  public SettingsModule_UseCase_ProvideSetPreferredCameraRatioUseCaseFactory(
      SettingsModule.UseCase module) {
    this.module = module;
  }

  @Override
  public SetPreferredCameraRatioUseCase get() {
    // Delegating to the public static method keeps the null check in one place for get() and any
    // direct static caller.
    return provideSetPreferredCameraRatioUseCase(module);
  }

  public static SettingsModule_UseCase_ProvideSetPreferredCameraRatioUseCaseFactory create(
      SettingsModule.UseCase module) {
    return new SettingsModule_UseCase_ProvideSetPreferredCameraRatioUseCaseFactory(module);
  }

  public static SetPreferredCameraRatioUseCase provideSetPreferredCameraRatioUseCase(
      SettingsModule.UseCase instance) {
    // NullPointerException results if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideSetPreferredCameraRatioUseCase());
  }
}
