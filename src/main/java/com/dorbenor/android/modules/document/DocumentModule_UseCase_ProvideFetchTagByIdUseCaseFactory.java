/*
 * Builds a FetchTagByIdUseCase from the DocumentModule.UseCase module and a TagRepository. get
 * resolves the repository and passes it to the static method, which null-checks the module's
 * result.
 */
package com.dorbenor.android.modules.document;

import com.dorbenor.shared.clients.data.repository.document.TagRepository;
import com.dorbenor.shared.clients.domain.tags.FetchTagByIdUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DocumentModule_UseCase_ProvideFetchTagByIdUseCaseFactory implements Provider<FetchTagByIdUseCase> {
  public DocumentModule.UseCase module;

  public Provider<TagRepository> tagRepositoryProvider;

  @Override
  public FetchTagByIdUseCase get() {
    // Both module and tagRepositoryProvider must be set before this call, since both are
    // dereferenced here.
    return provideFetchTagByIdUseCase(module, tagRepositoryProvider.get());
  }

  public static FetchTagByIdUseCase provideFetchTagByIdUseCase(DocumentModule.UseCase instance,
      TagRepository tagRepository) {
    return Preconditions.checkNotNullFromProvides(instance.provideFetchTagByIdUseCase(tagRepository));
  }
}
