/*
 * get() fetches a DocumentRepository from documentRepositoryProvider and passes it to
 * module.provideSetRetryUploadUseCaseOld, returning the ResetUploadErrorUseCase it builds.
 */
package com.dorbenor.android.modules.document;

import com.dorbenor.shared.clients.data.repository.document.DocumentRepository;
import com.dorbenor.shared.clients.domain.documents.ResetUploadErrorUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DocumentModule_UseCase_ProvideSetRetryUploadUseCaseOldFactory implements Provider<ResetUploadErrorUseCase> {
  /**
   * Must be set, together with documentRepositoryProvider, before get(); a null in either throws
   * NullPointerException.
   */
  public DocumentModule.UseCase module;

  public Provider<DocumentRepository> documentRepositoryProvider;

  @Override
  public ResetUploadErrorUseCase get() {
    return provideSetRetryUploadUseCaseOld(module, documentRepositoryProvider.get());
  }

  public static ResetUploadErrorUseCase provideSetRetryUploadUseCaseOld(
      DocumentModule.UseCase instance,
      DocumentRepository documentRepository) {
    // A null from the module method becomes a NullPointerException here instead of being returned.
    return Preconditions.checkNotNullFromProvides(instance.provideSetRetryUploadUseCaseOld(documentRepository));
  }
}
