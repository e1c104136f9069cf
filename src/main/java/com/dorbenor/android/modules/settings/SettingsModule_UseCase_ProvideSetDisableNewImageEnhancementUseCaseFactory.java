/*
 * Delivers SetDisableNewImageEnhancementUseCase to injection sites. The factory keeps the
 * SettingsModule.UseCase it was built with and forwards every get() to it through the static
 * provide method, keeping no result between calls.
 */
package com.dorbenor.android.modules.settings;

import com.dorbenor.android.domain.settings.SetDisableNewImageEnhancementUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsModule_UseCase_ProvideSetDisableNewImageEnhancementUseCaseFactory implements Provider<SetDisableNewImageEnhancementUseCase> {
  public final SettingsModule.UseCase module;

  public SettingsModule_UseCase_ProvideSetDisableNewImageEnhancementUseCaseFactory(
      SettingsModule.UseCase module) {
    this.module = module;
  }

  @Override
  public SetDisableNewImageEnhancementUseCase get() {
    // Going through the static method gives get() the same null check as any direct static call.
    return provideSetDisableNewImageEnhancementUseCase(module);
  }

  public static SettingsModule_UseCase_ProvideSetDisableNewImageEnhancementUseCaseFactory create(
      SettingsModule.UseCase module) {
    return new SettingsModule_UseCase_ProvideSetDisableNewImageEnhancementUseCaseFactory(module);
  }

  public static SetDisableNewImageEnhancementUseCase provideSetDisableNewImageEnhancementUseCase(
      SettingsModule.UseCase instance) {
    // Throws NullPointerException when the module yields null.
    return Preconditions.checkNotNullFromProvides(instance.provideSetDisableNewImageEnhancementUseCase());
  }
}
