/*
 * Supplies CalculateNumberOfPagesPerDocumentUseCase from a SettingsModule.UseCase held in a final
 * field. The factory needs no other inputs, so get() only forwards the stored module to the static
 * provide method.
 */
package com.dorbenor.android.modules.settings;

import com.dorbenor.android.domain.settings.CalculateNumberOfPagesPerDocumentUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsModule_UseCase_ProvideCalculateNumberOfPagesPerDocumentUseCaseFactory implements Provider<CalculateNumberOfPagesPerDocumentUseCase> {
  public final SettingsModule.UseCase module;

  public SettingsModule_UseCase_ProvideCalculateNumberOfPagesPerDocumentUseCaseFactory(
      SettingsModule.UseCase module) {
    // The constructor does not check for null; a null module only fails later, when get() calls
    // through it.
    this.module = module;
  }

  @Override
  public CalculateNumberOfPagesPerDocumentUseCase get() {
    // The module method runs on every call, so repeated calls may or may not return the same
    // object.
    return provideCalculateNumberOfPagesPerDocumentUseCase(module);
  }

  public static SettingsModule_UseCase_ProvideCalculateNumberOfPagesPerDocumentUseCaseFactory create(
      SettingsModule.UseCase module) {
    return new SettingsModule_UseCase_ProvideCalculateNumberOfPagesPerDocumentUseCaseFactory(module);
  }

  public static CalculateNumberOfPagesPerDocumentUseCase provideCalculateNumberOfPagesPerDocumentUseCase(
      SettingsModule.UseCase instance) {
    // The static form lets callers use the module without a factory instance and still get the
    // null check.
    return Preconditions.checkNotNullFromProvides(instance.provideCalculateNumberOfPagesPerDocumentUseCase());
  }
}
