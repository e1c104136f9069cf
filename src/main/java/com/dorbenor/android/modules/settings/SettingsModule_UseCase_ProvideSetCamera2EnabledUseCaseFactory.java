/*
 * Exposes SetCamera2EnabledUseCase as a javax.inject Provider whose get() delegates to the module
 * given at construction, calling it afresh every time.
 */
package com.dorbenor.android.modules.settings;

import com.dorbenor.android.domain.settings.SetCamera2EnabledUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsModule_UseCase_ProvideSetCamera2EnabledUseCaseFactory implements Provider<SetCamera2EnabledUseCase> {
  public final SettingsModule.UseCase module;

  public SettingsModule_UseCase_ProvideSetCamera2EnabledUseCaseFactory(
      SettingsModule.UseCase module) {
    this.module = module;
  }

  @Override
  public SetCamera2EnabledUseCase get() {
    return provideSetCamera2EnabledUseCase(module);
  }

  /**
   * Gives the same result as calling the constructor directly; the module is not invoked yet.
   */
  public static SettingsModule_UseCase_ProvideSetCamera2EnabledUseCaseFactory create(
      SettingsModule.UseCase module) {
    return new SettingsModule_UseCase_ProvideSetCamera2EnabledUseCaseFactory(module);
  }

  public static SetCamera2EnabledUseCase provideSetCamera2EnabledUseCase(
      SettingsModule.UseCase instance) {
    // Null from the module ends in NullPointerException via checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(instance.provideSetCamera2EnabledUseCase());
  }
}
