/*
 * Supplies FetchCompanyConnectionSettingUseCase: get() first pulls a
 * CompanyConnectionSettingRepository from its provider, then hands it to the module's matching
 * provide method.
 */
package com.dorbenor.android.modules.settings;

import com.dorbenor.android.domain.settings.FetchCompanyConnectionSettingUseCase;
import com.dorbenor.shared.clients.data.repository.company.CompanyConnectionSettingRepository;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsModule_UseCase_ProvideFetchCompanyConnectionSettingUseCaseFactory implements Provider<FetchCompanyConnectionSettingUseCase> {
  /**
   * Must be set, along with companyConnectionSettingRepositoryProvider, before get(); a null in
   * either throws NullPointerException.
   */
  public SettingsModule.UseCase module;

  public Provider<CompanyConnectionSettingRepository> companyConnectionSettingRepositoryProvider;

  @Override
  public FetchCompanyConnectionSettingUseCase get() {
    // The repository provider is queried on every get(), so each use case gets whatever that
    // provider returns at that moment.
    return provideFetchCompanyConnectionSettingUseCase(module, companyConnectionSettingRepositoryProvider.get());
  }

  public static FetchCompanyConnectionSettingUseCase provideFetchCompanyConnectionSettingUseCase(
      SettingsModule.UseCase instance,
      CompanyConnectionSettingRepository companyConnectionSettingRepository) {
    return Preconditions.checkNotNullFromProvides(instance.provideFetchCompanyConnectionSettingUseCase(companyConnectionSettingRepository));
  }
}
