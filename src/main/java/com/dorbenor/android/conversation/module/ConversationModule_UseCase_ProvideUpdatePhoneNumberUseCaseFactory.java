/*
 * Assembles an UpdatePhoneNumberUseCase from a ConversationApi client and a NetworkStatusProvider
 * for Dagger injection. The constructor or create keeps the module and two providers. Each get()
 * resolves the API client first, then the network status provider, and passes both to the module's
 * provide method, whose result is null-checked.
 */
package com.dorbenor.android.conversation.module;

import com.dorbenor.shared.clients.domain.conversation.UpdatePhoneNumberUseCase;

import dagger.internal.Preconditions;

import io.dorbenor.shared.http.ConversationApi;
import io.dorbenor.shared.utils.NetworkStatusProvider;

import javax.inject.Provider;

public final class ConversationModule_UseCase_ProvideUpdatePhoneNumberUseCaseFactory implements Provider {
  public final ConversationModule.UseCase module;

  public final Provider<ConversationApi> conversationApiClientProvider;

  /**
   * Despite its name, this field is a Provider that yields a NetworkStatusProvider, not the status
   * provider itself. get() unwraps it with one more get() call.
   */
  public final Provider<NetworkStatusProvider> networkStatusProvider;

  public ConversationModule_UseCase_ProvideUpdatePhoneNumberUseCaseFactory(
      ConversationModule.UseCase module, Provider<ConversationApi> conversationApiClientProvider,
      Provider<NetworkStatusProvider> networkStatusProvider) {
    this.module = module;
    this.conversationApiClientProvider = conversationApiClientProvider;
    this.networkStatusProvider = networkStatusProvider;
  }

  @Override
  public UpdatePhoneNumberUseCase get() {
    return provideUpdatePhoneNumberUseCase(module, conversationApiClientProvider.get(), networkStatusProvider.get());
  }

  /**
   * Stores the arguments without checking them; a null provider only fails when get() dereferences
   * it.
   */
  public static ConversationModule_UseCase_ProvideUpdatePhoneNumberUseCaseFactory create(
      ConversationModule.UseCase module, Provider<ConversationApi> conversationApiClientProvider,
      Provider<NetworkStatusProvider> networkStatusProvider) {
    return new ConversationModule_UseCase_ProvideUpdatePhoneNumberUseCaseFactory(module, conversationApiClientProvider, networkStatusProvider);
  }

  public static UpdatePhoneNumberUseCase provideUpdatePhoneNumberUseCase(
      ConversationModule.UseCase instance, ConversationApi conversationApiClient,
      NetworkStatusProvider networkStatusProvider) {
    // The static form takes instances that are already resolved, for callers that bypass the
    // providers.
    return Preconditions.checkNotNullFromProvides(instance.provideUpdatePhoneNumberUseCase(conversationApiClient, networkStatusProvider));
  }
}
