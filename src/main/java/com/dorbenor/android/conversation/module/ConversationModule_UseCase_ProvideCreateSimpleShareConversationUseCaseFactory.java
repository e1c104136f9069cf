/*
 * Builds a CreateSimpleShareConversationUseCase from a CompanyRepository through the UseCase
 * module. The repository is resolved from its provider on each get(), and a null result from the
 * module is rejected.
 */
package com.dorbenor.android.conversation.module;

import com.dorbenor.shared.clients.data.repository.company.CompanyRepository;
import com.dorbenor.shared.clients.domain.conversation.CreateSimpleShareConversationUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConversationModule_UseCase_ProvideCreateSimpleShareConversationUseCaseFactory implements Provider {
  public ConversationModule.UseCase module;

  public Provider<CompanyRepository> companyRepositoryProvider;

  @Override
  public CreateSimpleShareConversationUseCase get() {
    // Both module and companyRepositoryProvider are dereferenced here, so they must be set before
    // the first call.
    return provideCreateSimpleShareConversationUseCase(module, companyRepositoryProvider.get());
  }

  public static CreateSimpleShareConversationUseCase provideCreateSimpleShareConversationUseCase(
      ConversationModule.UseCase module, CompanyRepository companyRepository) {
    return Preconditions.checkNotNullFromProvides(module.provideCreateSimpleShareConversationUseCase(companyRepository));
  }
}
