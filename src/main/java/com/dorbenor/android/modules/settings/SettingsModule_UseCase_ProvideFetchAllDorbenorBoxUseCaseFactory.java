/*
 * Supplies FetchAllDorbenorBoxUseCase straight from the module's no-argument provide method, with
 * no repository to fetch first.
 */
package com.dorbenor.android.modules.settings;

import com.dorbenor.shared.clients.domain.dorbenorBox.FetchAllDorbenorBoxUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies FetchAllDorbenorBoxUseCase. module must be assigned before get() is called, or it throws
 * NullPointerException.
 */
public final class SettingsModule_UseCase_ProvideFetchAllDorbenorBoxUseCaseFactory implements Provider<FetchAllDorbenorBoxUseCase> {
  public SettingsModule.UseCase module;

  @Override
  public FetchAllDorbenorBoxUseCase get() {
    return provideFetchAllDorbenorBoxUseCase(module);
  }

  public static FetchAllDorbenorBoxUseCase provideFetchAllDorbenorBoxUseCase(
      SettingsModule.UseCase instance) {
    // A null returned by the module is rejected here with NullPointerException rather than passed
    // on to the caller.
    return Preconditions.checkNotNullFromProvides(instance.provideFetchAllDorbenorBoxUseCase());
  }
}
