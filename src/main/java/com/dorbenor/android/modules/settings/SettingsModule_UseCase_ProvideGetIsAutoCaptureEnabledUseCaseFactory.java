/*
 * Supplies GetIsAutoCaptureEnabledUseCase from a SettingsModule.UseCase fixed at construction.
 * Building the factory through create() gives the same result as the constructor, and get()
 * forwards the module to the static provideGetIsAutoCaptureEnabledUseCase.
 */
package com.dorbenor.android.modules.settings;

import com.dorbenor.android.domain.settings.GetIsAutoCaptureEnabledUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsModule_UseCase_ProvideGetIsAutoCaptureEnabledUseCaseFactory implements Provider<GetIsAutoCaptureEnabledUseCase> {
  public final SettingsModule.UseCase module;

  public SettingsModule_UseCase_ProvideGetIsAutoCaptureEnabledUseCaseFactory(
      SettingsModule.UseCase module) {
    this.module = module;
  }

  @Override
  public GetIsAutoCaptureEnabledUseCase get() {
    // The module method runs again on every call, so whether callers share one instance is up to
    // the module.
    return provideGetIsAutoCaptureEnabledUseCase(module);
  }

  public static SettingsModule_UseCase_ProvideGetIsAutoCaptureEnabledUseCaseFactory create(
      SettingsModule.UseCase module) {
    return new SettingsModule_UseCase_ProvideGetIsAutoCaptureEnabledUseCaseFactory(module);
  }

  public static GetIsAutoCaptureEnabledUseCase provideGetIsAutoCaptureEnabledUseCase(
      SettingsModule.UseCase instance) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideGetIsAutoCaptureEnabledUseCase());
  }
}
