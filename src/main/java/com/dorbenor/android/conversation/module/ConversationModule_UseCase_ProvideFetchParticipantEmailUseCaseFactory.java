/*
 * Supplies the shared-clients FetchParticipantEmailUseCase, built by the UseCase module from a
 * CompanyRepository. The constructor or create() stores the module and provider. get() resolves
 * the repository per call and passes it to the static provide method, which rejects a null from
 * the module with NullPointerException.
 */
package com.dorbenor.android.conversation.module;

import com.dorbenor.shared.clients.data.repository.company.CompanyRepository;
import com.dorbenor.shared.clients.domain.conversation.FetchParticipantEmailUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConversationModule_UseCase_ProvideFetchParticipantEmailUseCaseFactory implements Provider {
  public final ConversationModule.UseCase module;

  public final Provider<CompanyRepository> companyRepositoryProvider;

  public ConversationModule_UseCase_ProvideFetchParticipantEmailUseCaseFactory(
      ConversationModule.UseCase module,
      Provider<CompanyRepository> companyRepositoryProvider) {
    this.module = module;
    this.companyRepositoryProvider = companyRepositoryProvider;
  }

  @Override
  public FetchParticipantEmailUseCase get() {
    // Each call resolves the repository and builds through the module again; the factory keeps no
    // result.
    return provideFetchParticipantEmailUseCase(module, companyRepositoryProvider.get());
  }

  public static ConversationModule_UseCase_ProvideFetchParticipantEmailUseCaseFactory create(
      ConversationModule.UseCase module,
      Provider<CompanyRepository> companyRepositoryProvider) {
    return new ConversationModule_UseCase_ProvideFetchParticipantEmailUseCaseFactory(module, companyRepositoryProvider);
  }

  /**
   * Returns the type from shared.clients.domain.conversation; the Old factory returns the
   * android.conversation.domain type of the same simple name.
   */
  public static FetchParticipantEmailUseCase provideFetchParticipantEmailUseCase(
      ConversationModule.UseCase module, CompanyRepository companyRepository) {
    return Preconditions.checkNotNullFromProvides(module.provideFetchParticipantEmailUseCase(companyRepository));
  }
}
