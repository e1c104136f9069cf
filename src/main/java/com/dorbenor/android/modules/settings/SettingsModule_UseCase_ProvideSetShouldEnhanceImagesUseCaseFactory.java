/*
 * Supplies SetShouldEnhanceImagesUseCase through the Provider interface by handing the module from
 * construction to the static provide method on every get(). No result is stored, so each call
 * reaches the module.
 */
package com.dorbenor.android.modules.settings;

import com.dorbenor.android.domain.settings.SetShouldEnhanceImagesUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsModule_UseCase_ProvideSetShouldEnhanceImagesUseCaseFactory implements Provider<SetShouldEnhanceImagesUseCase> {
  /**
   * Final and set once; every get() on this factory uses this same module.
   */
  public final SettingsModule.UseCase module;

  public SettingsModule_UseCase_ProvideSetShouldEnhanceImagesUseCaseFactory(
      SettingsModule.UseCase module) {
    this.module = module;
  }

  @Override
  public SetShouldEnhanceImagesUseCase get() {
    return provideSetShouldEnhanceImagesUseCase(module);
  }

  public static SettingsModule_UseCase_ProvideSetShouldEnhanceImagesUseCaseFactory create(
      SettingsModule.UseCase module) {
    return new SettingsModule_UseCase_ProvideSetShouldEnhanceImagesUseCaseFactory(module);
  }

  public static SetShouldEnhanceImagesUseCase provideSetShouldEnhanceImagesUseCase(
      SettingsModule.UseCase instance) {
    // NullPointerException is thrown here if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideSetShouldEnhanceImagesUseCase());
  }
}
