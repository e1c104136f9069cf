/*
 * Exposes SetPictureQualityUseCase through the Provider interface. The constructor or create()
 * stores the module, and each get() passes it to the static provide method, which calls it anew.
 */
package com.dorbenor.android.modules.settings;

import com.dorbenor.android.domain.settings.SetPictureQualityUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsModule_UseCase_ProvideSetPictureQualityUseCaseFactory implements Provider<SetPictureQualityUseCase> {
  public final SettingsModule.UseCase module;

  public SettingsModule_UseCase_ProvideSetPictureQualityUseCaseFactory(
      SettingsModule.UseCase module) {
    this.module = module;
  }

  @Override
  public SetPictureQualityUseCase get() {
    return provideSetPictureQualityUseCase(module);
  }

  public static SettingsModule_UseCase_ProvideSetPictureQualityUseCaseFactory create(
      SettingsModule.UseCase module) {
    return new SettingsModule_UseCase_ProvideSetPictureQualityUseCaseFactory(module);
  }

  public static SetPictureQualityUseCase provideSetPictureQualityUseCase(
      SettingsModule.UseCase instance) {
    // checkNotNullFromProvides converts a null from the module into NullPointerException so get()
    // never returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideSetPictureQualityUseCase());
  }
}
