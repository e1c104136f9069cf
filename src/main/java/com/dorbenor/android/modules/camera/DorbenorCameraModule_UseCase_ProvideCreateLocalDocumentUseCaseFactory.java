/*
 * Supplies CreateLocalDocumentUseCase, which the module builds from a DocumentRepository and an
 * AccountStatusRepository. The two providers are stored at construction. Each get() resolves both
 * and passes them, with the module, to the static helper, which calls
 * provideCreateLocalDocumentUseCase and rejects a null result.
 */
package com.dorbenor.android.modules.camera;

import com.dorbenor.android.domain.camera.CreateLocalDocumentUseCase;
import com.dorbenor.shared.clients.data.repository.account.AccountStatusRepository;
import com.dorbenor.shared.clients.data.repository.document.DocumentRepository;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DorbenorCameraModule_UseCase_ProvideCreateLocalDocumentUseCaseFactory implements Provider<CreateLocalDocumentUseCase> {
  public final DorbenorCameraModule.UseCase module;

  public final Provider<DocumentRepository> documentRepositoryProvider;

  public final Provider<AccountStatusRepository> accountStatusRepositoryProvider;

  public DorbenorCameraModule_UseCase_ProvideCreateLocalDocumentUseCaseFactory(
      DorbenorCameraModule.UseCase module, Provider<DocumentRepository> documentRepositoryProvider,
      Provider<AccountStatusRepository> accountStatusRepositoryProvider) {
    this.module = module;
    this.documentRepositoryProvider = documentRepositoryProvider;
    this.accountStatusRepositoryProvider = accountStatusRepositoryProvider;
  }

  @Override
  public CreateLocalDocumentUseCase get() {
    // Java evaluates arguments left to right, so the document repository is fetched before the
    // account status repository. If the first provider throws, the second is never called.
    return provideCreateLocalDocumentUseCase(module, documentRepositoryProvider.get(), accountStatusRepositoryProvider.get());
  }

  public static DorbenorCameraModule_UseCase_ProvideCreateLocalDocumentUseCaseFactory create(
      DorbenorCameraModule.UseCase module, Provider<DocumentRepository> documentRepositoryProvider,
      Provider<AccountStatusRepository> accountStatusRepositoryProvider) {
    // create() only forwards its three arguments to the constructor in the same order.
    return new DorbenorCameraModule_UseCase_ProvideCreateLocalDocumentUseCaseFactory(module, documentRepositoryProvider, accountStatusRepositoryProvider);
  }

  public static CreateLocalDocumentUseCase provideCreateLocalDocumentUseCase(
      DorbenorCameraModule.UseCase instance, DocumentRepository documentRepository,
      AccountStatusRepository accountStatusRepository) {
    // The argument order matches the module method's parameters: documentRepository first, then
    // accountStatusRepository.
    return Preconditions.checkNotNullFromProvides(instance.provideCreateLocalDocumentUseCase(documentRepository, accountStatusRepository));
  }
}
