/*
 * Builds a FetchAllConnectedCompaniesUseCase by giving the UseCase module a CompanyRepository
 * resolved on each get(). It throws NullPointerException if the module returns null.
 */
package com.dorbenor.android.conversation.module;

import com.dorbenor.shared.clients.data.repository.company.CompanyRepository;
import com.dorbenor.shared.clients.domain.companies.FetchAllConnectedCompaniesUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConversationModule_UseCase_ProvideFetchAllConnectedCompaniesUseCaseFactory implements Provider {
  public ConversationModule.UseCase module;

  public Provider<CompanyRepository> companyRepositoryProvider;

  @Override
  public FetchAllConnectedCompaniesUseCase get() {
    // Both public fields are read here, so they must be set before get() is called.
    return provideFetchAllConnectedCompaniesUseCase(module, companyRepositoryProvider.get());
  }

  public static FetchAllConnectedCompaniesUseCase provideFetchAllConnectedCompaniesUseCase(
      ConversationModule.UseCase module, CompanyRepository companyRepository) {
    return Preconditions.checkNotNullFromProvides(module.provideFetchAllConnectedCompaniesUseCase(companyRepository));
  }
}
