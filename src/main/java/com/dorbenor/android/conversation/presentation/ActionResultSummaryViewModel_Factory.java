/*
 * Builds an ActionResultSummaryViewModel from one conversation-fetch and one company-fetch use
 * case, taken from the two public provider fields. Both fields must be assigned before get() runs.
 */
package com.dorbenor.android.conversation.presentation;

import com.dorbenor.android.conversationcore.domain.FetchConversationUseCase;
import com.dorbenor.shared.clients.domain.companies.FetchCompanyUseCase;

import javax.inject.Provider;

public final class ActionResultSummaryViewModel_Factory implements Provider {
  public Provider<FetchConversationUseCase> fetchConversationUseCaseProvider;

  public Provider<FetchCompanyUseCase> fetchCompanyUseCaseProvider;

  @Override
  public ActionResultSummaryViewModel get() {
    // Each call asks both providers again, so whether view models share use case instances depends
    // on those providers.
    return newInstance(fetchConversationUseCaseProvider.get(), fetchCompanyUseCaseProvider.get());
  }

  public static ActionResultSummaryViewModel newInstance(
      FetchConversationUseCase fetchConversationUseCase, FetchCompanyUseCase fetchCompanyUseCase) {
    return new ActionResultSummaryViewModel(fetchConversationUseCase, fetchCompanyUseCase);
  }
}
