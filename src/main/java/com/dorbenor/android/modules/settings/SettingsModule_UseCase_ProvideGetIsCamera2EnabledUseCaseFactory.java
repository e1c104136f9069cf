/*
 * Supplies GetIsCamera2EnabledUseCase from a SettingsModule.UseCase held in a final field. get()
 * forwards the stored module to the static provide method, which calls the module's no-argument
 * provideGetIsCamera2EnabledUseCase.
 */
package com.dorbenor.android.modules.settings;

import com.dorbenor.android.domain.settings.GetIsCamera2EnabledUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsModule_UseCase_ProvideGetIsCamera2EnabledUseCaseFactory implements Provider<GetIsCamera2EnabledUseCase> {
  public final SettingsModule.UseCase module;

  public SettingsModule_UseCase_ProvideGetIsCamera2EnabledUseCaseFactory(
      SettingsModule.UseCase module) {
    // A null module is accepted here and only fails when get() calls through it.
    this.module = module;
  }

  @Override
  public GetIsCamera2EnabledUseCase get() {
    return provideGetIsCamera2EnabledUseCase(module);
  }

  public static SettingsModule_UseCase_ProvideGetIsCamera2EnabledUseCaseFactory create(
      SettingsModule.UseCase module) {
    return new SettingsModule_UseCase_ProvideGetIsCamera2EnabledUseCaseFactory(module);
  }

  public static GetIsCamera2EnabledUseCase provideGetIsCamera2EnabledUseCase(
      SettingsModule.UseCase instance) {
    // A null result from the module is turned into NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideGetIsCamera2EnabledUseCase());
  }
}
