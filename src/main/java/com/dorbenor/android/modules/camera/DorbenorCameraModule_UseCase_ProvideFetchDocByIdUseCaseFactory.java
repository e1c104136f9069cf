/*
 * Supplies FetchDocByIdUseCase, which DorbenorCameraModule.UseCase builds from a
 * DocumentRepository. The factory keeps the module and a repository provider. get() resolves the
 * repository and routes both through the static helper, which calls the module method and refuses
 * a null result.
 */
package com.dorbenor.android.modules.camera;

import com.dorbenor.shared.clients.data.repository.document.DocumentRepository;
import com.dorbenor.shared.clients.domain.documents.FetchDocByIdUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DorbenorCameraModule_UseCase_ProvideFetchDocByIdUseCaseFactory implements Provider<FetchDocByIdUseCase> {
  public final DorbenorCameraModule.UseCase module;

  /**
   * Because this is a provider, the repository is looked up at each get() and not when this
   * factory is constructed.
   */
  public final Provider<DocumentRepository> documentRepositoryProvider;

  public DorbenorCameraModule_UseCase_ProvideFetchDocByIdUseCaseFactory(
      DorbenorCameraModule.UseCase module,
      Provider<DocumentRepository> documentRepositoryProvider) {
    this.module = module;
    this.documentRepositoryProvider = documentRepositoryProvider;
  }

  @Override
  public FetchDocByIdUseCase get() {
    return provideFetchDocByIdUseCase(module, documentRepositoryProvider.get());
  }

  public static DorbenorCameraModule_UseCase_ProvideFetchDocByIdUseCaseFactory create(
      DorbenorCameraModule.UseCase module,
      Provider<DocumentRepository> documentRepositoryProvider) {
    // create() only calls the constructor with the same arguments.
    return new DorbenorCameraModule_UseCase_ProvideFetchDocByIdUseCaseFactory(module, documentRepositoryProvider);
  }

  public static FetchDocByIdUseCase provideFetchDocByIdUseCase(DorbenorCameraModule.UseCase instance,
      DocumentRepository documentRepository) {
    return Preconditions.checkNotNullFromProvides(instance.provideFetchDocByIdUseCase(documentRepository));
  }
}
