/*
 * Supplies FetchDocumentUseCase from DorbenorCameraModule.UseCase.provideFetchDocumentUseCase.
 * Each time get() runs, it feeds that method a DocumentRepository drawn from the stored provider.
 */
package com.dorbenor.android.modules.camera;

import com.dorbenor.shared.clients.data.repository.document.DocumentRepository;
import com.dorbenor.shared.clients.domain.documents.FetchDocumentUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DorbenorCameraModule_UseCase_ProvideFetchDocumentUseCaseFactory implements Provider<FetchDocumentUseCase> {
  public final DorbenorCameraModule.UseCase module;

  public final Provider<DocumentRepository> documentRepositoryProvider;

  public DorbenorCameraModule_UseCase_ProvideFetchDocumentUseCaseFactory(
      DorbenorCameraModule.UseCase module,
      Provider<DocumentRepository> documentRepositoryProvider) {
    this.module = module;
    this.documentRepositoryProvider = documentRepositoryProvider;
  }

  @Override
  public FetchDocumentUseCase get() {
    // The repository is fetched before the module method is invoked. An exception from
    // documentRepositoryProvider therefore surfaces here, and the module method is never reached.
    return provideFetchDocumentUseCase(module, documentRepositoryProvider.get());
  }

  public static DorbenorCameraModule_UseCase_ProvideFetchDocumentUseCaseFactory create(
      DorbenorCameraModule.UseCase module,
      Provider<DocumentRepository> documentRepositoryProvider) {
    return new DorbenorCameraModule_UseCase_ProvideFetchDocumentUseCaseFactory(module, documentRepositoryProvider);
  }

  public static FetchDocumentUseCase provideFetchDocumentUseCase(
      DorbenorCameraModule.UseCase instance, DocumentRepository documentRepository) {
    // Callers that already hold a DocumentRepository can call this static method directly and get
    // the same null check as get().
    return Preconditions.checkNotNullFromProvides(instance.provideFetchDocumentUseCase(documentRepository));
  }
}
