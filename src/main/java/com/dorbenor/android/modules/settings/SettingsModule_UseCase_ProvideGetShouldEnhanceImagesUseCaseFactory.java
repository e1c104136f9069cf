/*
 * Produces GetShouldEnhanceImagesUseCase for dependency injection: get() goes through the static
 * provide method with the module passed at construction. Each call reaches the module anew, so
 * whether calls share an object depends only on what the module returns.
 */
package com.dorbenor.android.modules.settings;

import com.dorbenor.android.domain.settings.GetShouldEnhanceImagesUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsModule_UseCase_ProvideGetShouldEnhanceImagesUseCaseFactory implements Provider<GetShouldEnhanceImagesUseCase> {
  public final SettingsModule.UseCase module;

  public SettingsModule_UseCase_ProvideGetShouldEnhanceImagesUseCaseFactory(
      SettingsModule.UseCase module) {
    this.module = module;
  }

  @Override
  public GetShouldEnhanceImagesUseCase get() {
    return provideGetShouldEnhanceImagesUseCase(module);
  }

  public static SettingsModule_UseCase_ProvideGetShouldEnhanceImagesUseCaseFactory create(
      SettingsModule.UseCase module) {
    return new SettingsModule_UseCase_ProvideGetShouldEnhanceImagesUseCaseFactory(module);
  }

  public static GetShouldEnhanceImagesUseCase provideGetShouldEnhanceImagesUseCase(
      SettingsModule.UseCase instance) {
    // Null results from the module are rejected with NullPointerException by
    // checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(instance.provideGetShouldEnhanceImagesUseCase());
  }
}
