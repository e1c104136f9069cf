/*
 * Supplies a FetchRecentCompaniesUseCase from the DocumentModule.UseCase module alone. The static
 * method throws a NullPointerException if the module returns null.
 */
package com.dorbenor.android.modules.document;

import com.dorbenor.shared.clients.domain.companies.FetchRecentCompaniesUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DocumentModule_UseCase_ProvideFetchRecentCompaniesUseCaseFactory implements Provider<FetchRecentCompaniesUseCase> {
  public DocumentModule.UseCase module;

  @Override
  public FetchRecentCompaniesUseCase get() {
    // module is a public, non-final field and must be set before this call.
    return provideFetchRecentCompaniesUseCase(module);
  }

  public static FetchRecentCompaniesUseCase provideFetchRecentCompaniesUseCase(
      DocumentModule.UseCase instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideFetchRecentCompaniesUseCase());
  }
}
