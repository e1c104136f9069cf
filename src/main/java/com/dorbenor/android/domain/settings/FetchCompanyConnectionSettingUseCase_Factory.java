/*
 * Builds a FetchCompanyConnectionSettingUseCase: get() resolves a
 * CompanyConnectionSettingRepository from its provider and passes it to newInstance.
 */
package com.dorbenor.android.domain.settings;

import com.dorbenor.shared.clients.data.repository.company.CompanyConnectionSettingRepository;

import javax.inject.Provider;

public final class FetchCompanyConnectionSettingUseCase_Factory implements Provider<FetchCompanyConnectionSettingUseCase> {
  public Provider<CompanyConnectionSettingRepository> companyConnectionSettingRepositoryProvider;

  @Override
  public FetchCompanyConnectionSettingUseCase get() {
    // The repository is resolved again on each call, and a new use case object is built around it
    // each time.
    return newInstance(companyConnectionSettingRepositoryProvider.get());
  }

  public static FetchCompanyConnectionSettingUseCase newInstance(
      CompanyConnectionSettingRepository companyConnectionSettingRepository) {
    return new FetchCompanyConnectionSettingUseCase(companyConnectionSettingRepository);
  }
}
