/*
 * Serves GetSavedResolutionUseCase through the Provider interface by forwarding every get() to the
 * module held since construction, and keeps no instance between calls.
 */
package com.dorbenor.android.modules.settings;

import com.dorbenor.android.domain.settings.GetSavedResolutionUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsModule_UseCase_ProvideGetSavedResolutionUseCaseFactory implements Provider<GetSavedResolutionUseCase> {
  public final SettingsModule.UseCase module;

  public SettingsModule_UseCase_ProvideGetSavedResolutionUseCaseFactory(SettingsModule.UseCase module) {
    this.module = module;
  }

  @Override
  public GetSavedResolutionUseCase get() {
    return provideGetSavedResolutionUseCase(module);
  }

  /**
   * Static equivalent of the constructor; it wraps the given module without calling it.
   */
  public static SettingsModule_UseCase_ProvideGetSavedResolutionUseCaseFactory create(
      SettingsModule.UseCase module) {
    return new SettingsModule_UseCase_ProvideGetSavedResolutionUseCaseFactory(module);
  }

  public static GetSavedResolutionUseCase provideGetSavedResolutionUseCase(
      SettingsModule.UseCase instance) {
    // A null from the module fails here with NullPointerException instead of being returned.
    return Preconditions.checkNotNullFromProvides(instance.provideGetSavedResolutionUseCase());
  }
}
