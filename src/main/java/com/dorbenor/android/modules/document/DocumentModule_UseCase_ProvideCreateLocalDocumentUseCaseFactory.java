/*
 * Produces a CreateLocalDocumentUseCase from the DocumentModule.UseCase module, a
 * DocumentRepository and an AccountStatusRepository. The constructor, or create, stores the module
 * and both providers. get resolves the two providers left to right and forwards the results to the
 * static method. That method calls the module and turns a null return into a NullPointerException.
 */
package com.dorbenor.android.modules.document;

import com.dorbenor.android.domain.camera.CreateLocalDocumentUseCase;
import com.dorbenor.shared.clients.data.repository.account.AccountStatusRepository;
import com.dorbenor.shared.clients.data.repository.document.DocumentRepository;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DocumentModule_UseCase_ProvideCreateLocalDocumentUseCaseFactory implements Provider<CreateLocalDocumentUseCase> {
  public final DocumentModule.UseCase module;

  public final Provider<DocumentRepository> documentRepositoryProvider;

  /**
   * Like the document repository provider, this one is consulted only when get runs, never at
   * construction.
   */
  public final Provider<AccountStatusRepository> accountStatusRepositoryProvider;

  public DocumentModule_UseCase_ProvideCreateLocalDocumentUseCaseFactory(
      DocumentModule.UseCase module, Provider<DocumentRepository> documentRepositoryProvider,
      Provider<AccountStatusRepository> accountStatusRepositoryProvider) {
    this.module = module;
    this.documentRepositoryProvider = documentRepositoryProvider;
    this.accountStatusRepositoryProvider = accountStatusRepositoryProvider;
  }

  @Override
  public CreateLocalDocumentUseCase get() {
    // The arguments follow the order of provideCreateLocalDocumentUseCase: document repository
    // first, account status repository second. Both providers are queried on every call.
    return provideCreateLocalDocumentUseCase(module, documentRepositoryProvider.get(), accountStatusRepositoryProvider.get());
  }

  public static DocumentModule_UseCase_ProvideCreateLocalDocumentUseCaseFactory create(
      DocumentModule.UseCase module, Provider<DocumentRepository> documentRepositoryProvider,
      Provider<AccountStatusRepository> accountStatusRepositoryProvider) {
    return new DocumentModule_UseCase_ProvideCreateLocalDocumentUseCaseFactory(module, documentRepositoryProvider, accountStatusRepositoryProvider);
  }

  public static CreateLocalDocumentUseCase provideCreateLocalDocumentUseCase(
      DocumentModule.UseCase instance, DocumentRepository documentRepository,
      AccountStatusRepository accountStatusRepository) {
    // Being static, this lets code that already holds both repositories build the use case without
    // a factory instance. It applies the same null check as get.
    return Preconditions.checkNotNullFromProvides(instance.provideCreateLocalDocumentUseCase(documentRepository, accountStatusRepository));
  }
}
