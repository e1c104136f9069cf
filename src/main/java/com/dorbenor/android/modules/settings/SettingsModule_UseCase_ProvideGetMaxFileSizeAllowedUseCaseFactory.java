/*
 * Supplies GetMaxFileSizeAllowedUseCase from a SettingsModule.UseCase held in a final field. get()
 * forwards the stored module to the static provide method, which calls the module's no-argument
 * provideGetMaxFileSizeAllowedUseCase and rejects a null result.
 */
package com.dorbenor.android.modules.settings;

import com.dorbenor.shared.clients.domain.documents.GetMaxFileSizeAllowedUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsModule_UseCase_ProvideGetMaxFileSizeAllowedUseCaseFactory implements Provider<GetMaxFileSizeAllowedUseCase> {
  public final SettingsModule.UseCase module;

  public SettingsModule_UseCase_ProvideGetMaxFileSizeAllowedUseCaseFactory(
      SettingsModule.UseCase module) {
    // A null module is stored as is and fails only once get() runs.
    this.module = module;
  }

  @Override
  public GetMaxFileSizeAllowedUseCase get() {
    // The module method runs on every call, so repeated calls may return distinct objects.
    return provideGetMaxFileSizeAllowedUseCase(module);
  }

  public static SettingsModule_UseCase_ProvideGetMaxFileSizeAllowedUseCaseFactory create(
      SettingsModule.UseCase module) {
    return new SettingsModule_UseCase_ProvideGetMaxFileSizeAllowedUseCaseFactory(module);
  }

  public static GetMaxFileSizeAllowedUseCase provideGetMaxFileSizeAllowedUseCase(
      SettingsModule.UseCase instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideGetMaxFileSizeAllowedUseCase());
  }
}
