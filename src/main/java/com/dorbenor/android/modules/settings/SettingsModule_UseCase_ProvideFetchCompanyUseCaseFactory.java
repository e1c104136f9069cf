/*
 * Supplies FetchCompanyUseCase: get() pulls a CompanyRepository from companyRepositoryProvider and
 * passes it to the module's provideFetchCompanyUseCase.
 */
package com.dorbenor.android.modules.settings;

import com.dorbenor.shared.clients.data.repository.company.CompanyRepository;
import com.dorbenor.shared.clients.domain.companies.FetchCompanyUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsModule_UseCase_ProvideFetchCompanyUseCaseFactory implements Provider<FetchCompanyUseCase> {
  /**
   * Set this and companyRepositoryProvider before get(), or it throws NullPointerException.
   */
  public SettingsModule.UseCase module;

  public Provider<CompanyRepository> companyRepositoryProvider;

  @Override
  public FetchCompanyUseCase get() {
    return provideFetchCompanyUseCase(module, companyRepositoryProvider.get());
  }

  public static FetchCompanyUseCase provideFetchCompanyUseCase(SettingsModule.UseCase instance,
      CompanyRepository companyRepository) {
    return Preconditions.checkNotNullFromProvides(instance.provideFetchCompanyUseCase(companyRepository));
  }
}
