/*
 * Supplies SetEnhancementStrengthUseCase on each get() by asking the module held since
 * construction. Without caching, repeated calls return whatever the module produces each time,
 * whether new or shared.
 */
package com.dorbenor.android.modules.settings;

import com.dorbenor.android.domain.settings.SetEnhancementStrengthUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsModule_UseCase_ProvideSetEnhancementStrengthUseCaseFactory implements Provider<SetEnhancementStrengthUseCase> {
  /**
   * Final reference fixed by the constructor, so the factory cannot be pointed at another module.
   */
  public final SettingsModule.UseCase module;

  public SettingsModule_UseCase_ProvideSetEnhancementStrengthUseCaseFactory(
      SettingsModule.UseCase module) {
    this.module = module;
  }

  @Override
  public SetEnhancementStrengthUseCase get() {
    return provideSetEnhancementStrengthUseCase(module);
  }

  public static SettingsModule_UseCase_ProvideSetEnhancementStrengthUseCaseFactory create(
      SettingsModule.UseCase module) {
    return new SettingsModule_UseCase_ProvideSetEnhancementStrengthUseCaseFactory(module);
  }

  public static SetEnhancementStrengthUseCase provideSetEnhancementStrengthUseCase(
      SettingsModule.UseCase instance) {
    // Null module output fails with NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideSetEnhancementStrengthUseCase());
  }
}
