/*
 * Bridges the UseCase module's provideCreateCompanyConversationUseCase to a Provider of
 * CreateContactConversationUseCase. get() takes a ConversationHelperAsyncService from the stored
 * provider, passes it to the module method and null-checks the result.
 */
package com.dorbenor.android.conversationcore.module;

import com.dorbenor.android.conversationcore.domain.CreateContactConversationUseCase;

import dagger.internal.Preconditions;

import io.dorbenor.shared.utils.ConversationHelperAsyncService;

import javax.inject.Provider;

public final class ConversationCoreModule_UseCase_ProvideCreateCompanyConversationUseCaseFactory implements Provider {
  /**
   * This field and the provider below are not set by any constructor. Both must be assigned before
   * get().
   */
  public ConversationCoreModule.UseCase module;

  public Provider<ConversationHelperAsyncService> conversationHelperAsyncServiceProvider;

  @Override
  public CreateContactConversationUseCase get() {
    return provideCreateCompanyConversationUseCase(module, conversationHelperAsyncServiceProvider.get());
  }

  public static CreateContactConversationUseCase provideCreateCompanyConversationUseCase(
      ConversationCoreModule.UseCase instance,
      ConversationHelperAsyncService conversationHelperAsyncService) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideCreateCompanyConversationUseCase(conversationHelperAsyncService));
  }
}
