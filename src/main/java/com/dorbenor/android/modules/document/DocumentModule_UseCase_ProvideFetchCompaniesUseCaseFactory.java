/*
 * Supplies a FetchAllCompaniesUseCase straight from the DocumentModule.UseCase module. A null
 * result is turned into a NullPointerException by the static method.
 */
package com.dorbenor.android.modules.document;

import com.dorbenor.shared.clients.domain.companies.FetchAllCompaniesUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DocumentModule_UseCase_ProvideFetchCompaniesUseCaseFactory implements Provider<FetchAllCompaniesUseCase> {
  public DocumentModule.UseCase module;

  @Override
  public FetchAllCompaniesUseCase get() {
    // module must be assigned before this call, or the static method fails when it calls the
    // module.
    return provideFetchCompaniesUseCase(module);
  }

  public static FetchAllCompaniesUseCase provideFetchCompaniesUseCase(DocumentModule.UseCase instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideFetchCompaniesUseCase());
  }
}
