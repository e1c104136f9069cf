/*
 * Supplies RemoveSharedPreferenceUseCase through javax.inject.Provider. The constructor and
 * create() only store the module, which is first called when get() runs.
 */
package com.dorbenor.android.modules.settings;

import com.dorbenor.android.domain.settings.RemoveSharedPreferenceUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsModule_UseCase_ProvideRemoveSharedPreferenceUseCaseFactory implements Provider<RemoveSharedPreferenceUseCase> {
  /**
   * Fixed at construction and final, so one factory always delegates to the same module.
   */
  public final SettingsModule.UseCase module;

  public SettingsModule_UseCase_ProvideRemoveSharedPreferenceUseCaseFactory(
      SettingsModule.UseCase module) {
    this.module = module;
  }

  @Override
  public RemoveSharedPreferenceUseCase get() {
    return provideRemoveSharedPreferenceUseCase(module);
  }

  public static SettingsModule_UseCase_ProvideRemoveSharedPreferenceUseCaseFactory create(
      SettingsModule.UseCase module) {
    return new SettingsModule_UseCase_ProvideRemoveSharedPreferenceUseCaseFactory(module);
  }

  public static RemoveSharedPreferenceUseCase provideRemoveSharedPreferenceUseCase(
      SettingsModule.UseCase instance) {
    // checkNotNullFromProvides turns a null module result into NullPointerException at this point.
    return Preconditions.checkNotNullFromProvides(instance.provideRemoveSharedPreferenceUseCase());
  }
}
