/*
 * Provides the android.conversation.domain FetchParticipantEmailUseCase by calling the module's
 * provideFetchParticipantEmailUseCaseOld with a CompanyRepository resolved on each get(). It
 * throws NullPointerException on a null result.
 */
package com.dorbenor.android.conversation.module;

import com.dorbenor.android.conversation.domain.FetchParticipantEmailUseCase;
import com.dorbenor.shared.clients.data.repository.company.CompanyRepository;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConversationModule_UseCase_ProvideFetchParticipantEmailUseCaseOldFactory implements Provider {
  public ConversationModule.UseCase module;

  public Provider<CompanyRepository> companyRepositoryProvider;

  @Override
  public FetchParticipantEmailUseCase get() {
    // Both fields are dereferenced here and must be assigned before the first call.
    return provideFetchParticipantEmailUseCaseOld(module, companyRepositoryProvider.get());
  }

  public static FetchParticipantEmailUseCase provideFetchParticipantEmailUseCaseOld(ConversationModule.UseCase module,
      CompanyRepository companyRepository) {
    return Preconditions.checkNotNullFromProvides(module.provideFetchParticipantEmailUseCaseOld(companyRepository));
  }
}
