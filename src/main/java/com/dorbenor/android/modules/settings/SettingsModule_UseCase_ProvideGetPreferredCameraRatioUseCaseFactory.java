/*
 * Supplies GetPreferredCameraRatioUseCase from a SettingsModule.UseCase fixed at construction.
 * create() and the constructor build the same factory, and get() forwards the module to the static
 * provideGetPreferredCameraRatioUseCase.
 */
package com.dorbenor.android.modules.settings;

import com.dorbenor.android.domain.settings.GetPreferredCameraRatioUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsModule_UseCase_ProvideGetPreferredCameraRatioUseCaseFactory implements Provider<GetPreferredCameraRatioUseCase> {
  public final SettingsModule.UseCase module;

  public SettingsModule_UseCase_ProvideGetPreferredCameraRatioUseCaseFactory(
      SettingsModule.UseCase module) {
    // No null check is made; a null module surfaces as NullPointerException in get().
    this.module = module;
  }

  @Override
  public GetPreferredCameraRatioUseCase get() {
    return provideGetPreferredCameraRatioUseCase(module);
  }

  public static SettingsModule_UseCase_ProvideGetPreferredCameraRatioUseCaseFactory create(
      SettingsModule.UseCase module) {
    return new SettingsModule_UseCase_ProvideGetPreferredCameraRatioUseCaseFactory(module);
  }

  public static GetPreferredCameraRatioUseCase provideGetPreferredCameraRatioUseCase(
      SettingsModule.UseCase instance) {
    // Throws NullPointerException if the module returns null, rather than handing the null on.
    return Preconditions.checkNotNullFromProvides(instance.provideGetPreferredCameraRatioUseCase());
  }
}
