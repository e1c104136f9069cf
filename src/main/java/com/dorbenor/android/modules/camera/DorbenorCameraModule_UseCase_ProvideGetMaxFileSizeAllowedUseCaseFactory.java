/*
 * Supplies GetMaxFileSizeAllowedUseCase, which DorbenorCameraModule.UseCase builds from a
 * DocumentRepository. Construction stores the module and the repository provider. Each get()
 * resolves the repository and hands both to the static helper, which calls the module method and
 * throws NullPointerException on a null result.
 */
package com.dorbenor.android.modules.camera;

import com.dorbenor.shared.clients.data.repository.document.DocumentRepository;
import com.dorbenor.shared.clients.domain.documents.GetMaxFileSizeAllowedUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DorbenorCameraModule_UseCase_ProvideGetMaxFileSizeAllowedUseCaseFactory implements Provider<GetMaxFileSizeAllowedUseCase> {
  public final DorbenorCameraModule.UseCase module;

  /**
   * This field is final and set once in the constructor, so a factory stays bound to one
   * repository provider for its whole life.
   */
  public final Provider<DocumentRepository> documentRepositoryProvider;

  public DorbenorCameraModule_UseCase_ProvideGetMaxFileSizeAllowedUseCaseFactory(
      DorbenorCameraModule.UseCase module,
      Provider<DocumentRepository> documentRepositoryProvider) {
    this.module = module;
    this.documentRepositoryProvider = documentRepositoryProvider;
  }

  @Override
  public GetMaxFileSizeAllowedUseCase get() {
    return provideGetMaxFileSizeAllowedUseCase(module, documentRepositoryProvider.get());
  }

  public static DorbenorCameraModule_UseCase_ProvideGetMaxFileSizeAllowedUseCaseFactory create(
      DorbenorCameraModule.UseCase module,
      Provider<DocumentRepository> documentRepositoryProvider) {
    return new DorbenorCameraModule_UseCase_ProvideGetMaxFileSizeAllowedUseCaseFactory(module, documentRepositoryProvider);
  }

  public static GetMaxFileSizeAllowedUseCase provideGetMaxFileSizeAllowedUseCase(
      DorbenorCameraModule.UseCase instance, DocumentRepository documentRepository) {
    // This static form needs no factory instance, only the module and a repository that is already
    // resolved.
    return Preconditions.checkNotNullFromProvides(instance.provideGetMaxFileSizeAllowedUseCase(documentRepository));
  }
}
