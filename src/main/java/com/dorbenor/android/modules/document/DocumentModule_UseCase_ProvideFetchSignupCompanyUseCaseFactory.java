/*
 * Supplies a FetchSignupCompanyUseCase from the DocumentModule.UseCase module, with a
 * NullPointerException if the module returns null.
 */
package com.dorbenor.android.modules.document;

import com.dorbenor.shared.clients.domain.account.FetchSignupCompanyUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DocumentModule_UseCase_ProvideFetchSignupCompanyUseCaseFactory implements Provider<FetchSignupCompanyUseCase> {
  public DocumentModule.UseCase module;

  @Override
  public FetchSignupCompanyUseCase get() {
    // Depends only on module, which must be assigned before the call. Nothing is cached between
    // calls.
    return provideFetchSignupCompanyUseCase(module);
  }

  public static FetchSignupCompanyUseCase provideFetchSignupCompanyUseCase(
      DocumentModule.UseCase instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideFetchSignupCompanyUseCase());
  }
}
