/*
 * Bridges the UseCase module's provideCreateMaintanceConversationUseCase to a Provider of
 * CreateMaintenanceConversationUseCase. On each get() it feeds the module method the
 * ConversationHelperAsyncService drawn from the stored provider.
 */
package com.dorbenor.android.conversationcore.module;

import com.dorbenor.android.conversationcore.domain.CreateMaintenanceConversationUseCase;

import dagger.internal.Preconditions;

import io.dorbenor.shared.utils.ConversationHelperAsyncService;

import javax.inject.Provider;

public final class ConversationCoreModule_UseCase_ProvideCreateMaintanceConversationUseCaseFactory implements Provider {
  /**
   * This field and the provider below are set from outside. get() fails with NullPointerException
   * if either is still null.
   */
  public ConversationCoreModule.UseCase module;

  public Provider<ConversationHelperAsyncService> conversationHelperAsyncServiceProvider;

  @Override
  public CreateMaintenanceConversationUseCase get() {
    return provideCreateMaintanceConversationUseCase(module, conversationHelperAsyncServiceProvider.get());
  }

  public static CreateMaintenanceConversationUseCase provideCreateMaintanceConversationUseCase(
      ConversationCoreModule.UseCase instance,
      ConversationHelperAsyncService conversationHelperAsyncService) {
    // A null use case from the module is rejected here.
    return Preconditions.checkNotNullFromProvides(instance.provideCreateMaintanceConversationUseCase(conversationHelperAsyncService));
  }
}
