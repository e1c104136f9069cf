/*
 * Supplies SaveCapturedDocUseCase from DorbenorCameraModule.UseCase, passing in a
 * DocumentRepository fetched from its provider at request time. get resolves the repository and
 * hands the module and repository to the static provideSaveCapturedDocUseCase, which performs the
 * call and rejects a null result; create is the static construction entry point.
 */
package com.dorbenor.android.modules.camera;

import com.dorbenor.android.domain.camera.SaveCapturedDocUseCase;
import com.dorbenor.shared.clients.data.repository.document.DocumentRepository;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DorbenorCameraModule_UseCase_ProvideSaveCapturedDocUseCaseFactory implements Provider<SaveCapturedDocUseCase> {
  public final DorbenorCameraModule.UseCase module;

  public final Provider<DocumentRepository> documentRepositoryProvider;

  public DorbenorCameraModule_UseCase_ProvideSaveCapturedDocUseCaseFactory(DorbenorCameraModule.UseCase module,
      Provider<DocumentRepository> documentRepositoryProvider) {
    this.module = module;
    this.documentRepositoryProvider = documentRepositoryProvider;
  }

  @Override
  public SaveCapturedDocUseCase get() {
    return provideSaveCapturedDocUseCase(module, documentRepositoryProvider.get());
  }

  public static DorbenorCameraModule_UseCase_ProvideSaveCapturedDocUseCaseFactory create(
      DorbenorCameraModule.UseCase module, Provider<DocumentRepository> documentRepositoryProvider) {
    return new DorbenorCameraModule_UseCase_ProvideSaveCapturedDocUseCaseFactory(module, documentRepositoryProvider);
  }

  public static SaveCapturedDocUseCase provideSaveCapturedDocUseCase(DorbenorCameraModule.UseCase instance,
      DocumentRepository documentRepository) {
    return Preconditions.checkNotNullFromProvides(instance.provideSaveCapturedDocUseCase(documentRepository));
  }
}
