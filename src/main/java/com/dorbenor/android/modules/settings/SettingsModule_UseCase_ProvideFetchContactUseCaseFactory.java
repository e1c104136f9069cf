/*
 * Supplies FetchContactUseCase: get() pulls a ContactRepository from contactRepositoryProvider and
 * passes it to the module's provideFetchContactUseCase.
 */
package com.dorbenor.android.modules.settings;

import com.dorbenor.shared.clients.data.repository.company.ContactRepository;
import com.dorbenor.shared.clients.domain.companies.FetchContactUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsModule_UseCase_ProvideFetchContactUseCaseFactory implements Provider<FetchContactUseCase> {
  /**
   * Set this and contactRepositoryProvider before get(), or it throws NullPointerException.
   */
  public SettingsModule.UseCase module;

  public Provider<ContactRepository> contactRepositoryProvider;

  @Override
  public FetchContactUseCase get() {
    return provideFetchContactUseCase(module, contactRepositoryProvider.get());
  }

  public static FetchContactUseCase provideFetchContactUseCase(SettingsModule.UseCase instance,
      ContactRepository contactRepository) {
    return Preconditions.checkNotNullFromProvides(instance.provideFetchContactUseCase(contactRepository));
  }
}
