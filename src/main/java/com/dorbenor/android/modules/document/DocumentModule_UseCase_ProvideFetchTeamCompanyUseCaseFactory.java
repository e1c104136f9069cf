/*
 * Hands out a FetchTeamCompanyUseCase obtained from the DocumentModule.UseCase module alone,
 * null-checked by the static method.
 */
package com.dorbenor.android.modules.document;

import com.dorbenor.shared.clients.domain.companies.FetchTeamCompanyUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DocumentModule_UseCase_ProvideFetchTeamCompanyUseCaseFactory implements Provider<FetchTeamCompanyUseCase> {
  public DocumentModule.UseCase module;

  @Override
  public FetchTeamCompanyUseCase get() {
    // module must be assigned before get, or the module call in the static method fails.
    return provideFetchTeamCompanyUseCase(module);
  }

  public static FetchTeamCompanyUseCase provideFetchTeamCompanyUseCase(
      DocumentModule.UseCase instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideFetchTeamCompanyUseCase());
  }
}
