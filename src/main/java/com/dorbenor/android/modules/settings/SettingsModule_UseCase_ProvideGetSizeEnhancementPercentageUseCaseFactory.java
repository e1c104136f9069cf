/*
 * Provides GetSizeEnhancementPercentageUseCase on demand, holding only a SettingsModule.UseCase
 * reference and delegating to it on every get() without caching.
 */
package com.dorbenor.android.modules.settings;

import com.dorbenor.android.domain.settings.GetSizeEnhancementPercentageUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsModule_UseCase_ProvideGetSizeEnhancementPercentageUseCaseFactory implements Provider<GetSizeEnhancementPercentageUseCase> {
  public final SettingsModule.UseCase module;

  public SettingsModule_UseCase_ProvideGetSizeEnhancementPercentageUseCaseFactory(
      SettingsModule.UseCase module) {
    this.module = module;
  }

  @Override
  public GetSizeEnhancementPercentageUseCase get() {
    // Going through the public static method puts get() and direct static callers on the same
    // null-checked path.
    return provideGetSizeEnhancementPercentageUseCase(module);
  }

  public static SettingsModule_UseCase_ProvideGetSizeEnhancementPercentageUseCaseFactory create(
      SettingsModule.UseCase module) {
    return new SettingsModule_UseCase_ProvideGetSizeEnhancementPercentageUseCaseFactory(module);
  }

  public static GetSizeEnhancementPercentageUseCase provideGetSizeEnhancementPercentageUseCase(
      SettingsModule.UseCase instance) {
    // Throws NullPointerException if the module method returns null; otherwise the module's object
    // is returned unchanged.
    return Preconditions.checkNotNullFromProvides(instance.provideGetSizeEnhancementPercentageUseCase());
  }
}
