/*
 * Supplies a DocumentSearchUseCase that needs nothing but the DocumentModule.UseCase module. get
 * passes the call to the static provideDocumentSearchUseCase, which returns the module's use case
 * or throws a NullPointerException if the module yields null.
 */
package com.dorbenor.android.modules.document;

import com.dorbenor.shared.clients.domain.documents.DocumentSearchUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DocumentModule_UseCase_ProvideDocumentSearchUseCaseFactory implements Provider<DocumentSearchUseCase> {
  public final DocumentModule.UseCase module;

  public DocumentModule_UseCase_ProvideDocumentSearchUseCaseFactory(
      DocumentModule.UseCase module) {
    this.module = module;
  }

  @Override
  public DocumentSearchUseCase get() {
    // No dependencies are resolved here, and no result is kept, so each call builds or fetches
    // through the module again.
    return provideDocumentSearchUseCase(module);
  }

  public static DocumentModule_UseCase_ProvideDocumentSearchUseCaseFactory create(
      DocumentModule.UseCase module) {
    return new DocumentModule_UseCase_ProvideDocumentSearchUseCaseFactory(module);
  }

  public static DocumentSearchUseCase provideDocumentSearchUseCase(DocumentModule.UseCase instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideDocumentSearchUseCase());
  }
}
