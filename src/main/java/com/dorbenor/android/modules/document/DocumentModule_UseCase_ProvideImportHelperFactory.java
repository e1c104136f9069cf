/*
 * Builds an ImportHelper from the DocumentModule.UseCase module, a CreateLocalDocumentUseCase and
 * an AddThumbnailUseCase. Both use case types have their own factories in this package, so the
 * helper sits one level above them. The constructor, or create, stores the two providers
 * unresolved. get resolves them in order and passes them to the static method, which calls the
 * module and rejects a null result.
 */
package com.dorbenor.android.modules.document;

import com.dorbenor.android.domain.camera.CreateLocalDocumentUseCase;
import com.dorbenor.android.presentation.document.ImportHelper;
import com.dorbenor.shared.clients.domain.documents.AddThumbnailUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DocumentModule_UseCase_ProvideImportHelperFactory implements Provider<ImportHelper> {
  public final DocumentModule.UseCase module;

  /**
   * Resolving this provider in turn needs a DocumentRepository and an AccountStatusRepository, so
   * a failure in either surfaces through this factory's get.
   */
  public final Provider<CreateLocalDocumentUseCase> createLocalDocumentUseCaseProvider;

  public final Provider<AddThumbnailUseCase> addThumbNailUseCaseProvider;

  public DocumentModule_UseCase_ProvideImportHelperFactory(DocumentModule.UseCase module,
      Provider<CreateLocalDocumentUseCase> createLocalDocumentUseCaseProvider,
      Provider<AddThumbnailUseCase> addThumbNailUseCaseProvider) {
    this.module = module;
    this.createLocalDocumentUseCaseProvider = createLocalDocumentUseCaseProvider;
    this.addThumbNailUseCaseProvider = addThumbNailUseCaseProvider;
  }

  @Override
  public ImportHelper get() {
    // The local document use case is requested before the thumbnail use case. Whether the helper
    // receives shared or fresh instances depends on how those two providers are bound.
    return provideImportHelper(module, createLocalDocumentUseCaseProvider.get(), addThumbNailUseCaseProvider.get());
  }

  public static DocumentModule_UseCase_ProvideImportHelperFactory create(
      DocumentModule.UseCase module,
      Provider<CreateLocalDocumentUseCase> createLocalDocumentUseCaseProvider,
      Provider<AddThumbnailUseCase> addThumbNailUseCaseProvider) {
    return new DocumentModule_UseCase_ProvideImportHelperFactory(module, createLocalDocumentUseCaseProvider, addThumbNailUseCaseProvider);
  }

  public static ImportHelper provideImportHelper(DocumentModule.UseCase instance,
      CreateLocalDocumentUseCase createLocalDocumentUseCase,
      AddThumbnailUseCase addThumbNailUseCase) {
    // Parameter order is the local document use case, then the thumbnail use case, matching the
    // module method it calls.
    return Preconditions.checkNotNullFromProvides(instance.provideImportHelper(createLocalDocumentUseCase, addThumbNailUseCase));
  }
}
