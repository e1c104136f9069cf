/*
 * Creates AddConversationUseCase objects: get() resolves the async helper and the company
 * repository from their providers, in that order, and newInstance passes both to the constructor.
 */
package com.dorbenor.android.conversation.domain;

import com.dorbenor.shared.clients.data.repository.company.CompanyRepository;

import io.dorbenor.shared.utils.ConversationHelperAsyncService;

import javax.inject.Provider;

public final class AddConversationUseCase_Factory implements Provider {
  /**
   * This class leaves both provider fields unset, so they must be assigned before get() is called.
   */
  public Provider<ConversationHelperAsyncService> asyncServiceProvider;

  public Provider<CompanyRepository> companyRepositoryProvider;

  @Override
  public AddConversationUseCase get() {
    return newInstance(asyncServiceProvider.get(), companyRepositoryProvider.get());
  }

  public static AddConversationUseCase newInstance(
      ConversationHelperAsyncService asyncService, CompanyRepository companyRepository) {
    return new AddConversationUseCase(asyncService, companyRepository);
  }
}
