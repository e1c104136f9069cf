/*
 * Dagger factory for FetchCompanyActionListUseCase, built by the wrapped module from a
 * CompanyRepository requested from companyRepositoryProvider on each get().
 */
package com.dorbenor.android.modules;

import com.dorbenor.shared.clients.data.repository.company.CompanyRepository;
import com.dorbenor.shared.clients.domain.action.FetchCompanyActionListUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DashboardRootModule_UseCase_ProvideFetchCompanyActionListUseCaseFactory implements Provider<FetchCompanyActionListUseCase> {
  /**
   * Both public fields are set from outside, since the class has no constructor; get()
   * dereferences each of them.
   */
  public Provider<CompanyRepository> companyRepositoryProvider;

  public DashboardRootModule.UseCase module;

  @Override
  public FetchCompanyActionListUseCase get() {
    return provideFetchCompanyActionListUseCase(module, companyRepositoryProvider.get());
  }

  public static FetchCompanyActionListUseCase provideFetchCompanyActionListUseCase(
      DashboardRootModule.UseCase instance,
      CompanyRepository companyRepository) {
    // Throws NullPointerException if the module yields null.
    return Preconditions.checkNotNullFromProvides(instance.provideFetchCompanyActionListUseCase(companyRepository));
  }
}
