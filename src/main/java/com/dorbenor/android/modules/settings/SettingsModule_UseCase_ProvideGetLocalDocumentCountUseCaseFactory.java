/*
 * Supplies GetLocalDocumentCountUseCase: get() pulls a DocumentRepository from
 * documentRepositoryProvider and passes it to the module's provideGetLocalDocumentCountUseCase.
 */
package com.dorbenor.android.modules.settings;

import com.dorbenor.android.domain.settings.GetLocalDocumentCountUseCase;
import com.dorbenor.shared.clients.data.repository.document.DocumentRepository;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsModule_UseCase_ProvideGetLocalDocumentCountUseCaseFactory implements Provider<GetLocalDocumentCountUseCase> {
  /**
   * Must be set, with documentRepositoryProvider, before get(); a null in either throws
   * NullPointerException.
   */
  public SettingsModule.UseCase module;

  public Provider<DocumentRepository> documentRepositoryProvider;

  @Override
  public GetLocalDocumentCountUseCase get() {
    return provideGetLocalDocumentCountUseCase(module, documentRepositoryProvider.get());
  }

  public static GetLocalDocumentCountUseCase provideGetLocalDocumentCountUseCase(
      SettingsModule.UseCase instance,
      DocumentRepository documentRepository) {
    // A null from the module is rejected with NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideGetLocalDocumentCountUseCase(documentRepository));
  }
}
