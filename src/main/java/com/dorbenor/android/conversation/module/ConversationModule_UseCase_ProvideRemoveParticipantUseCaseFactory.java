/*
 * Builds a RemoveParticipantUseCase from a NetworkStatusProvider, a StorageService of
 * ConversationDTO and a ConversationApi, each wrapped in a Provider and resolved only inside
 * get(). The constructor and create() store the module and the three providers in that order.
 * get() resolves them and delegates to the static provideRemoveParticipantUseCase, which calls the
 * module and rejects a null result.
 */
package com.dorbenor.android.conversation.module;

import com.dorbenor.shared.clients.domain.conversation.RemoveParticipantUseCase;

import dagger.internal.Preconditions;

import io.dorbenor.shared.domain.dtos.communication.ConversationDTO;
import io.dorbenor.shared.http.ConversationApi;
import io.dorbenor.shared.storage.StorageService;
import io.dorbenor.shared.utils.NetworkStatusProvider;

import javax.inject.Provider;

public final class ConversationModule_UseCase_ProvideRemoveParticipantUseCaseFactory implements Provider<RemoveParticipantUseCase> {
  public final ConversationModule.UseCase module;

  public final Provider<NetworkStatusProvider> networkStatusProvider;

  public final Provider<StorageService<ConversationDTO>> storageServiceProvider;

  public final Provider<ConversationApi> apiCallsProvider;

  public ConversationModule_UseCase_ProvideRemoveParticipantUseCaseFactory(ConversationModule.UseCase module,
      Provider<NetworkStatusProvider> networkStatusProvider,
      Provider<StorageService<ConversationDTO>> storageServiceProvider,
      Provider<ConversationApi> apiCallsProvider) {
    this.module = module;
    this.networkStatusProvider = networkStatusProvider;
    this.storageServiceProvider = storageServiceProvider;
    this.apiCallsProvider = apiCallsProvider;
  }

  @Override
  public RemoveParticipantUseCase get() {
    // Resolution runs network status, then storage, then API. An exception from an earlier
    // provider stops the later ones from being queried.
    return provideRemoveParticipantUseCase(module, networkStatusProvider.get(), storageServiceProvider.get(), apiCallsProvider.get());
  }

  public static ConversationModule_UseCase_ProvideRemoveParticipantUseCaseFactory create(
      ConversationModule.UseCase module, Provider<NetworkStatusProvider> networkStatusProvider,
      Provider<StorageService<ConversationDTO>> storageServiceProvider,
      Provider<ConversationApi> apiCallsProvider) {
    return new ConversationModule_UseCase_ProvideRemoveParticipantUseCaseFactory(module, networkStatusProvider, storageServiceProvider, apiCallsProvider);
  }

  /**
   * The module receives the dependencies in the same network, storage, API order as the fields, so
   * callers that already hold them can skip the providers.
   */
  public static RemoveParticipantUseCase provideRemoveParticipantUseCase(ConversationModule.UseCase instance,
      NetworkStatusProvider networkStatusProvider,
      StorageService<ConversationDTO> storageService, ConversationApi apiCalls) {
    // A null from the module method throws NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideRemoveParticipantUseCase(networkStatusProvider, storageService, apiCalls));
  }
}
