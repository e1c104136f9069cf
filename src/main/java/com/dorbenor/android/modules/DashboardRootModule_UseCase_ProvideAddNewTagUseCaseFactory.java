/*
 * Dagger factory for AddNewTagUseCase: get() fetches a TagRepository from its provider and passes
 * it to the module's provide method, whose result is null-checked.
 */
package com.dorbenor.android.modules;

import com.dorbenor.shared.clients.data.repository.document.TagRepository;
import com.dorbenor.shared.clients.domain.tags.AddNewTagUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DashboardRootModule_UseCase_ProvideAddNewTagUseCaseFactory implements Provider<AddNewTagUseCase> {
  /**
   * No constructor sets this or tagRepositoryProvider, so both must be assigned before get() is
   * called.
   */
  public DashboardRootModule.UseCase module;

  public Provider<TagRepository> tagRepositoryProvider;

  @Override
  public AddNewTagUseCase get() {
    return provideAddNewTagUseCase(module, tagRepositoryProvider.get());
  }

  public static AddNewTagUseCase provideAddNewTagUseCase(DashboardRootModule.UseCase instance,
      TagRepository tagRepository) {
    return Preconditions.checkNotNullFromProvides(instance.provideAddNewTagUseCase(tagRepository));
  }
}
