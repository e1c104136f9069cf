/*
 * Supplies FetchSyncSummaryUseCase from a SettingsModule.UseCase held in a final field. create()
 * and the constructor build the same factory, and get() forwards the module to the static
 * provideFetchSyncSummaryUseCase.
 */
package com.dorbenor.android.modules.settings;

import com.dorbenor.android.domain.settings.FetchSyncSummaryUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsModule_UseCase_ProvideFetchSyncSummaryUseCaseFactory implements Provider<FetchSyncSummaryUseCase> {
  public final SettingsModule.UseCase module;

  public SettingsModule_UseCase_ProvideFetchSyncSummaryUseCaseFactory(
      SettingsModule.UseCase module) {
    // No null check is made here; a null module makes the later get() throw NullPointerException.
    this.module = module;
  }

  @Override
  public FetchSyncSummaryUseCase get() {
    return provideFetchSyncSummaryUseCase(module);
  }

  public static SettingsModule_UseCase_ProvideFetchSyncSummaryUseCaseFactory create(
      SettingsModule.UseCase module) {
    return new SettingsModule_UseCase_ProvideFetchSyncSummaryUseCaseFactory(module);
  }

  public static FetchSyncSummaryUseCase provideFetchSyncSummaryUseCase(
      SettingsModule.UseCase instance) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideFetchSyncSummaryUseCase());
  }
}
