/*
 * Supplies a ResendTaskSMSUseCase through the module's provideResendTaskSMSUseCase. A
 * ConversationApi and a NetworkStatusProvider are resolved, in that order, from public fields.
 */
package com.dorbenor.android.conversation.module;

import com.dorbenor.shared.clients.domain.conversation.ResendTaskSMSUseCase;

import dagger.internal.Preconditions;

import io.dorbenor.shared.http.ConversationApi;
import io.dorbenor.shared.utils.NetworkStatusProvider;

import javax.inject.Provider;

public final class ConversationModule_UseCase_ProvideResendTaskSMSUseCaseFactory implements Provider<ResendTaskSMSUseCase> {
  /**
   * No constructor sets the three public fields, so all must be assigned before get(). Any field
   * left null makes get() throw NullPointerException.
   */
  public ConversationModule.UseCase module;

  public Provider<ConversationApi> conversationApiClientProvider;

  public Provider<NetworkStatusProvider> networkStatusProvider;

  @Override
  public ResendTaskSMSUseCase get() {
    return provideResendTaskSMSUseCase(module, conversationApiClientProvider.get(), networkStatusProvider.get());
  }

  public static ResendTaskSMSUseCase provideResendTaskSMSUseCase(ConversationModule.UseCase instance,
      ConversationApi conversationApiClient, NetworkStatusProvider networkStatusProvider) {
    return Preconditions.checkNotNullFromProvides(instance.provideResendTaskSMSUseCase(conversationApiClient, networkStatusProvider));
  }
}
