/*
 * Builds a ResendSMSUseCase from a ConversationApi and a NetworkStatusProvider, both held as
 * Providers and resolved on each get() call. Here the API comes before network status, the reverse
 * of the leave and remove factories. The constructor, create(), get() and the static provide
 * method all keep that API-first order.
 */
package com.dorbenor.android.conversation.module;

import com.dorbenor.shared.clients.domain.conversation.ResendSMSUseCase;

import dagger.internal.Preconditions;

import io.dorbenor.shared.http.ConversationApi;
import io.dorbenor.shared.utils.NetworkStatusProvider;

import javax.inject.Provider;

public final class ConversationModule_UseCase_ProvideResendSMSUseCaseFactory implements Provider<ResendSMSUseCase> {
  public final ConversationModule.UseCase module;

  public final Provider<ConversationApi> conversationApiClientProvider;

  public final Provider<NetworkStatusProvider> networkStatusProvider;

  public ConversationModule_UseCase_ProvideResendSMSUseCaseFactory(ConversationModule.UseCase module,
      Provider<ConversationApi> conversationApiClientProvider,
      Provider<NetworkStatusProvider> networkStatusProvider) {
    this.module = module;
    this.conversationApiClientProvider = conversationApiClientProvider;
    this.networkStatusProvider = networkStatusProvider;
  }

  @Override
  public ResendSMSUseCase get() {
    // Both providers are resolved anew on each call and the result is not cached. If the API
    // provider throws, network status is never queried.
    return provideResendSMSUseCase(module, conversationApiClientProvider.get(), networkStatusProvider.get());
  }

  public static ConversationModule_UseCase_ProvideResendSMSUseCaseFactory create(ConversationModule.UseCase module,
      Provider<ConversationApi> conversationApiClientProvider,
      Provider<NetworkStatusProvider> networkStatusProvider) {
    return new ConversationModule_UseCase_ProvideResendSMSUseCaseFactory(module, conversationApiClientProvider, networkStatusProvider);
  }

  public static ResendSMSUseCase provideResendSMSUseCase(ConversationModule.UseCase instance,
      ConversationApi conversationApiClient, NetworkStatusProvider networkStatusProvider) {
    // Rejects a null module result with NullPointerException, so get() never returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideResendSMSUseCase(conversationApiClient, networkStatusProvider));
  }
}
