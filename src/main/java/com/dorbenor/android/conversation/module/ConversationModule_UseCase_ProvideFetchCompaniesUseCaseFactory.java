/*
 * Builds a FetchAllCompaniesUseCase by passing a NetworkStatusProvider and a CompanyRepository,
 * each resolved on every get(), to the module's provideFetchCompaniesUseCase. The result must not
 * be null.
 */
package com.dorbenor.android.conversation.module;

import com.dorbenor.shared.clients.data.repository.company.CompanyRepository;
import com.dorbenor.shared.clients.domain.companies.FetchAllCompaniesUseCase;

import dagger.internal.Preconditions;

import io.dorbenor.shared.utils.NetworkStatusProvider;

import javax.inject.Provider;

public final class ConversationModule_UseCase_ProvideFetchCompaniesUseCaseFactory implements Provider {
  public ConversationModule.UseCase module;

  public Provider<NetworkStatusProvider> networkStatusProvider;

  public Provider<CompanyRepository> companyRepositoryProvider;

  @Override
  public FetchAllCompaniesUseCase get() {
    // Network status is resolved before the repository, matching the module method's parameter
    // order. All three fields are dereferenced, so they must be set first.
    return provideFetchCompaniesUseCase(module, networkStatusProvider.get(), companyRepositoryProvider.get());
  }

  public static FetchAllCompaniesUseCase provideFetchCompaniesUseCase(ConversationModule.UseCase module,
      NetworkStatusProvider networkStatusProvider, CompanyRepository companyRepository) {
    return Preconditions.checkNotNullFromProvides(module.provideFetchCompaniesUseCase(networkStatusProvider, companyRepository));
  }
}
