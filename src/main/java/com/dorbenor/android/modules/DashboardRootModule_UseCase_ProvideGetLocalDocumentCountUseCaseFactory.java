/*
 * Dagger factory for GetLocalDocumentCountUseCase. Each get() asks documentRepositoryProvider for
 * a DocumentRepository, hands it to the module's provide method, and returns the result after a
 * null check. The static create and provide methods let callers build the factory or the use case
 * without going through get().
 */
package com.dorbenor.android.modules;

import com.dorbenor.android.domain.settings.GetLocalDocumentCountUseCase;
import com.dorbenor.shared.clients.data.repository.document.DocumentRepository;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DashboardRootModule_UseCase_ProvideGetLocalDocumentCountUseCaseFactory implements Provider<GetLocalDocumentCountUseCase> {
  public final DashboardRootModule.UseCase module;

  /**
   * Consulted on every get(), not once at construction, so the repository follows that provider's
   * own scoping.
   */
  public final Provider<DocumentRepository> documentRepositoryProvider;

  public DashboardRootModule_UseCase_ProvideGetLocalDocumentCountUseCaseFactory(
      DashboardRootModule.UseCase module,
      Provider<DocumentRepository> documentRepositoryProvider) {
    this.module = module;
    this.documentRepositoryProvider = documentRepositoryProvider;
  }

  @Override
  public GetLocalDocumentCountUseCase get() {
    return provideGetLocalDocumentCountUseCase(module, documentRepositoryProvider.get());
  }

  public static DashboardRootModule_UseCase_ProvideGetLocalDocumentCountUseCaseFactory create(
      DashboardRootModule.UseCase module,
      Provider<DocumentRepository> documentRepositoryProvider) {
    return new DashboardRootModule_UseCase_ProvideGetLocalDocumentCountUseCaseFactory(module, documentRepositoryProvider);
  }

  public static GetLocalDocumentCountUseCase provideGetLocalDocumentCountUseCase(
      DashboardRootModule.UseCase instance, DocumentRepository documentRepository) {
    // A null from the module raises NullPointerException instead of being returned.
    return Preconditions.checkNotNullFromProvides(instance.provideGetLocalDocumentCountUseCase(documentRepository));
  }
}
