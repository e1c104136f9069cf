/*
 * Supplies SetPagesInDocUseCase from DorbenorCameraModule.UseCase, with a DocumentRepository taken
 * from its provider each time one is requested. The path runs from get to the provider lookup and
 * then to the static provideSetPagesInDocUseCase, which calls the module and throws
 * NullPointerException if it returns null.
 */
package com.dorbenor.android.modules.camera;

import com.dorbenor.android.domain.camera.SetPagesInDocUseCase;
import com.dorbenor.shared.clients.data.repository.document.DocumentRepository;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DorbenorCameraModule_UseCase_ProvideSetPagesInDocUseCaseFactory implements Provider<SetPagesInDocUseCase> {
  public final DorbenorCameraModule.UseCase module;

  /**
   * Held as a provider, not an instance, so the repository is resolved only when get runs, not
   * when the factory is built.
   */
  public final Provider<DocumentRepository> documentRepositoryProvider;

  public DorbenorCameraModule_UseCase_ProvideSetPagesInDocUseCaseFactory(DorbenorCameraModule.UseCase module,
      Provider<DocumentRepository> documentRepositoryProvider) {
    this.module = module;
    this.documentRepositoryProvider = documentRepositoryProvider;
  }

  @Override
  public SetPagesInDocUseCase get() {
    return provideSetPagesInDocUseCase(module, documentRepositoryProvider.get());
  }

  public static DorbenorCameraModule_UseCase_ProvideSetPagesInDocUseCaseFactory create(
      DorbenorCameraModule.UseCase module, Provider<DocumentRepository> documentRepositoryProvider) {
    return new DorbenorCameraModule_UseCase_ProvideSetPagesInDocUseCaseFactory(module, documentRepositoryProvider);
  }

  public static SetPagesInDocUseCase provideSetPagesInDocUseCase(DorbenorCameraModule.UseCase instance,
      DocumentRepository documentRepository) {
    return Preconditions.checkNotNullFromProvides(instance.provideSetPagesInDocUseCase(documentRepository));
  }
}
