/*
 * Gives Dagger a FetchCompanyUseCase built by the DocumentModule.UseCase module, with no other
 * dependencies. create and the constructor only store the module. get and the static
 * provideFetchCompanyUseCase share the call path, which ends in a null check.
 */
package com.dorbenor.android.modules.document;

import com.dorbenor.shared.clients.domain.companies.FetchCompanyUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DocumentModule_UseCase_ProvideFetchCompanyUseCaseFactory implements Provider<FetchCompanyUseCase> {
  public final DocumentModule.UseCase module;

  public DocumentModule_UseCase_ProvideFetchCompanyUseCaseFactory(DocumentModule.UseCase module) {
    this.module = module;
  }

  @Override
  public FetchCompanyUseCase get() {
    // Every call goes back to the module, since this factory stores no produced use case.
    return provideFetchCompanyUseCase(module);
  }

  public static DocumentModule_UseCase_ProvideFetchCompanyUseCaseFactory create(
      DocumentModule.UseCase module) {
    return new DocumentModule_UseCase_ProvideFetchCompanyUseCaseFactory(module);
  }

  public static FetchCompanyUseCase provideFetchCompanyUseCase(DocumentModule.UseCase instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideFetchCompanyUseCase());
  }
}
