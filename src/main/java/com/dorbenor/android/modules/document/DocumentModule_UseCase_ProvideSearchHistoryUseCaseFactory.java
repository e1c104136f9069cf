/*
 * Supplies SearchHistoryUseCase objects on request: get() pulls a SearchHistoryRepository from
 * repositoryProvider and passes it to the module's provideSearchHistoryUseCase, which builds the
 * use case.
 */
package com.dorbenor.android.modules.document;

import com.dorbenor.shared.clients.data.repository.document.SearchHistoryRepository;
import com.dorbenor.shared.clients.domain.documents.SearchHistoryUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DocumentModule_UseCase_ProvideSearchHistoryUseCaseFactory implements Provider<SearchHistoryUseCase> {
  /**
   * Both public fields must be assigned before get() runs; if either is null, get() throws
   * NullPointerException.
   */
  public DocumentModule.UseCase module;

  public Provider<SearchHistoryRepository> repositoryProvider;

  @Override
  public SearchHistoryUseCase get() {
    return provideSearchHistoryUseCase(module, repositoryProvider.get());
  }

  public static SearchHistoryUseCase provideSearchHistoryUseCase(DocumentModule.UseCase instance, SearchHistoryRepository repository) {
    return Preconditions.checkNotNullFromProvides(instance.provideSearchHistoryUseCase(repository));
  }
}
