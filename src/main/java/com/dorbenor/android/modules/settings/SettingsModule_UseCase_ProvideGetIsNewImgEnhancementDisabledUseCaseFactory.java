/*
 * Supplies GetIsNewImgEnhancementDisabledUseCase from a SettingsModule.UseCase fixed at
 * construction. create() and the constructor build the same factory, and get() passes the module
 * to the static provide method.
 */
package com.dorbenor.android.modules.settings;

import com.dorbenor.android.domain.settings.GetIsNewImgEnhancementDisabledUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsModule_UseCase_ProvideGetIsNewImgEnhancementDisabledUseCaseFactory implements Provider<GetIsNewImgEnhancementDisabledUseCase> {
  public final SettingsModule.UseCase module;

  public SettingsModule_UseCase_ProvideGetIsNewImgEnhancementDisabledUseCaseFactory(
      SettingsModule.UseCase module) {
    // Stored without a null check; a null module throws NullPointerException on the first get().
    this.module = module;
  }

  @Override
  public GetIsNewImgEnhancementDisabledUseCase get() {
    // Each call reaches the module again, so object reuse across calls depends on the module
    // method.
    return provideGetIsNewImgEnhancementDisabledUseCase(module);
  }

  public static SettingsModule_UseCase_ProvideGetIsNewImgEnhancementDisabledUseCaseFactory create(
      SettingsModule.UseCase module) {
    return new SettingsModule_UseCase_ProvideGetIsNewImgEnhancementDisabledUseCaseFactory(module);
  }

  public static GetIsNewImgEnhancementDisabledUseCase provideGetIsNewImgEnhancementDisabledUseCase(
      SettingsModule.UseCase instance) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideGetIsNewImgEnhancementDisabledUseCase());
  }
}
