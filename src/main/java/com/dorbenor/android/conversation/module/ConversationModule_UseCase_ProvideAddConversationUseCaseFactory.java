/*
 * Builds an AddConversationUseCase by passing a ConversationHelperAsyncService and a
 * CompanyRepository to the UseCase module. Each dependency is taken fresh from its provider, and
 * the static provide method rejects a null from the module.
 */
package com.dorbenor.android.conversation.module;

import com.dorbenor.shared.clients.data.repository.company.CompanyRepository;
import com.dorbenor.shared.clients.domain.conversation.AddConversationUseCase;

import dagger.internal.Preconditions;

import io.dorbenor.shared.utils.ConversationHelperAsyncService;

import javax.inject.Provider;

public final class ConversationModule_UseCase_ProvideAddConversationUseCaseFactory implements Provider {
  public ConversationModule.UseCase module;

  public Provider<ConversationHelperAsyncService> conversationHelperAsyncServiceProvider;

  public Provider<CompanyRepository> companyRepositoryProvider;

  @Override
  public AddConversationUseCase get() {
    // Arguments evaluate left to right, so the async service is resolved before the company
    // repository. All three fields are dereferenced here, so they must be assigned first.
    return provideAddConversationUseCase(module, conversationHelperAsyncServiceProvider.get(), companyRepositoryProvider.get());
  }

  public static AddConversationUseCase provideAddConversationUseCase(
      ConversationModule.UseCase module, ConversationHelperAsyncService asyncService,
      CompanyRepository companyRepository) {
    return Preconditions.checkNotNullFromProvides(module.provideAddConversationUseCase(asyncService, companyRepository));
  }
}
