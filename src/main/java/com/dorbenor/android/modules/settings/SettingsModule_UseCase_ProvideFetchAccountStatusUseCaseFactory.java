/*
 * Supplies FetchAccountStatusUseCase by calling the module's no-argument
 * provideFetchAccountStatusUseCase.
 */
package com.dorbenor.android.modules.settings;

import com.dorbenor.shared.clients.domain.account.FetchAccountStatusUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsModule_UseCase_ProvideFetchAccountStatusUseCaseFactory implements Provider<FetchAccountStatusUseCase> {
  /**
   * Must be assigned before get(); left null, get() throws NullPointerException.
   */
  public SettingsModule.UseCase module;

  @Override
  public FetchAccountStatusUseCase get() {
    return provideFetchAccountStatusUseCase(module);
  }

  public static FetchAccountStatusUseCase provideFetchAccountStatusUseCase(
      SettingsModule.UseCase instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideFetchAccountStatusUseCase());
  }
}
