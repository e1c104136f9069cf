/*
 * Builds SetAutoCaptureEnabledUseCase instances on request by passing the stored
 * SettingsModule.UseCase to the static provide method. The factory adds no caching or scoping, so
 * each get() yields whatever the module returns for that call.
 */
package com.dorbenor.android.modules.settings;

import com.dorbenor.android.domain.settings.SetAutoCaptureEnabledUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsModule_UseCase_ProvideSetAutoCaptureEnabledUseCaseFactory implements Provider<SetAutoCaptureEnabledUseCase> {
  public final SettingsModule.UseCase module;

  public SettingsModule_UseCase_ProvideSetAutoCaptureEnabledUseCaseFactory(
      SettingsModule.UseCase module) {
    this.module = module;
  }

  @Override
  public SetAutoCaptureEnabledUseCase get() {
    return provideSetAutoCaptureEnabledUseCase(module);
  }

  public static SettingsModule_UseCase_ProvideSetAutoCaptureEnabledUseCaseFactory create(
      SettingsModule.UseCase module) {
    return new SettingsModule_UseCase_ProvideSetAutoCaptureEnabledUseCaseFactory(module);
  }

  public static SetAutoCaptureEnabledUseCase provideSetAutoCaptureEnabledUseCase(
      SettingsModule.UseCase instance) {
    // If the module returns null, checkNotNullFromProvides throws NullPointerException instead of
    // returning it.
    return Preconditions.checkNotNullFromProvides(instance.provideSetAutoCaptureEnabledUseCase());
  }
}
