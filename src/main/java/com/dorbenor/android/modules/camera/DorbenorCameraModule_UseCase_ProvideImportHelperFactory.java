/*
 * Supplies ImportHelper instances by delegating to
 * DorbenorCameraModule.UseCase.provideImportHelper, feeding it a create-local-document use case
 * and an add-thumbnail use case pulled from their providers on every request. The static create
 * method builds the factory and the static provideImportHelper makes the null-checked module call,
 * so get is just two provider lookups followed by that call.
 */
package com.dorbenor.android.modules.camera;

import com.dorbenor.android.domain.camera.CreateLocalDocumentUseCase;
import com.dorbenor.android.presentation.document.ImportHelper;
import com.dorbenor.shared.clients.domain.documents.AddThumbnailUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DorbenorCameraModule_UseCase_ProvideImportHelperFactory implements Provider<ImportHelper> {
  public final DorbenorCameraModule.UseCase module;

  public final Provider<CreateLocalDocumentUseCase> createLocalDocumentUseCaseProvider;

  public final Provider<AddThumbnailUseCase> addThumbNailUseCaseProvider;

  public DorbenorCameraModule_UseCase_ProvideImportHelperFactory(DorbenorCameraModule.UseCase module,
      Provider<CreateLocalDocumentUseCase> createLocalDocumentUseCaseProvider,
      Provider<AddThumbnailUseCase> addThumbNailUseCaseProvider) {
    this.module = module;
    this.createLocalDocumentUseCaseProvider = createLocalDocumentUseCaseProvider;
    this.addThumbNailUseCaseProvider = addThumbNailUseCaseProvider;
  }

  @Override
  public ImportHelper get() {
    return provideImportHelper(module, createLocalDocumentUseCaseProvider.get(), addThumbNailUseCaseProvider.get());
  }

  public static DorbenorCameraModule_UseCase_ProvideImportHelperFactory create(DorbenorCameraModule.UseCase module,
      Provider<CreateLocalDocumentUseCase> createLocalDocumentUseCaseProvider,
      Provider<AddThumbnailUseCase> addThumbNailUseCaseProvider) {
    return new DorbenorCameraModule_UseCase_ProvideImportHelperFactory(module, createLocalDocumentUseCaseProvider, addThumbNailUseCaseProvider);
  }

  public static ImportHelper provideImportHelper(DorbenorCameraModule.UseCase instance,
      CreateLocalDocumentUseCase createLocalDocumentUseCase, AddThumbnailUseCase addThumbNailUseCase) {
    // Throws NullPointerException if the module method returns null, so callers never receive a
    // null ImportHelper.
    return Preconditions.checkNotNullFromProvides(instance.provideImportHelper(createLocalDocumentUseCase, addThumbNailUseCase));
  }
}
