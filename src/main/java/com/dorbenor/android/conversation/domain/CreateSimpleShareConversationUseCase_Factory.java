/*
 * Creates CreateSimpleShareConversationUseCase objects from three dependencies. get() resolves the
 * conversation repository, then the company repository, then the async helper from their
 * providers, since Java evaluates arguments left to right. newInstance then passes them by
 * position to the constructor.
 */
package com.dorbenor.android.conversation.domain;

import com.dorbenor.shared.clients.data.repository.company.CompanyRepository;
import com.dorbenor.shared.clients.data.repository.conversation.ConversationRepository;

import io.dorbenor.shared.utils.ConversationHelperAsyncService;

import javax.inject.Provider;

public final class CreateSimpleShareConversationUseCase_Factory implements Provider {
  public Provider<ConversationRepository> conversationRepositoryProvider;

  public Provider<CompanyRepository> companyRepositoryProvider;

  public Provider<ConversationHelperAsyncService> asyncServiceProvider;

  @Override
  public CreateSimpleShareConversationUseCase get() {
    return newInstance(conversationRepositoryProvider.get(), companyRepositoryProvider.get(), asyncServiceProvider.get());
  }

  /**
   * Argument order must match the constructor: conversation repository, company repository, async
   * helper.
   */
  public static CreateSimpleShareConversationUseCase newInstance(
      ConversationRepository conversationRepository, CompanyRepository companyRepository,
      ConversationHelperAsyncService asyncService) {
    return new CreateSimpleShareConversationUseCase(conversationRepository, companyRepository, asyncService);
  }
}
