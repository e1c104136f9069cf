/*
 * Hands out a DeleteConversationUseCase that the UseCase module builds from four dependencies: the
 * async conversation helper, the conversation API, conversation storage and the network status
 * provider. Providers are stored at construction or through create() and are only asked for
 * instances inside get(), which forwards them to the static provide method. That method calls the
 * module and turns a null result into a NullPointerException, so injection sites never see null.
 */
package com.dorbenor.android.conversation.module;

import com.dorbenor.shared.clients.domain.conversation.DeleteConversationUseCase;

import dagger.internal.Preconditions;

import io.dorbenor.shared.domain.dtos.communication.ConversationDTO;
import io.dorbenor.shared.http.ConversationApi;
import io.dorbenor.shared.storage.StorageService;
import io.dorbenor.shared.utils.ConversationHelperAsyncService;
import io.dorbenor.shared.utils.NetworkStatusProvider;

import javax.inject.Provider;

public final class ConversationModule_UseCase_ProvideDeleteConversationUseCaseFactory implements Provider {
  public final ConversationModule.UseCase module;

  public final Provider<ConversationHelperAsyncService> asyncServiceProvider;

  public final Provider<ConversationApi> apiCallsProvider;

  public final Provider<StorageService<ConversationDTO>> storageServiceProvider;

  public final Provider<NetworkStatusProvider> networkStatusProvider;

  /**
   * The parameter order here is async service, API, storage, network status, which differs from
   * the add-participants factory. create() and get() keep this same order.
   */
  public ConversationModule_UseCase_ProvideDeleteConversationUseCaseFactory(
      ConversationModule.UseCase module,
      Provider<ConversationHelperAsyncService> asyncServiceProvider,
      Provider<ConversationApi> apiCallsProvider,
      Provider<StorageService<ConversationDTO>> storageServiceProvider,
      Provider<NetworkStatusProvider> networkStatusProvider) {
    this.module = module;
    this.asyncServiceProvider = asyncServiceProvider;
    this.apiCallsProvider = apiCallsProvider;
    this.storageServiceProvider = storageServiceProvider;
    this.networkStatusProvider = networkStatusProvider;
  }

  @Override
  public DeleteConversationUseCase get() {
    // Arguments resolve left to right, so the async service is requested first and the network
    // status provider last. Every call of get() repeats all four lookups.
    return provideDeleteConversationUseCase(module, asyncServiceProvider.get(), apiCallsProvider.get(), storageServiceProvider.get(), networkStatusProvider.get());
  }

  public static ConversationModule_UseCase_ProvideDeleteConversationUseCaseFactory create(
      ConversationModule.UseCase module,
      Provider<ConversationHelperAsyncService> asyncServiceProvider,
      Provider<ConversationApi> apiCallsProvider,
      Provider<StorageService<ConversationDTO>> storageServiceProvider,
      Provider<NetworkStatusProvider> networkStatusProvider) {
    return new ConversationModule_UseCase_ProvideDeleteConversationUseCaseFactory(module, asyncServiceProvider, apiCallsProvider, storageServiceProvider, networkStatusProvider);
  }

  /**
   * Callers that already hold the four dependencies can use this directly, without a factory
   * instance.
   */
  public static DeleteConversationUseCase provideDeleteConversationUseCase(
      ConversationModule.UseCase module, ConversationHelperAsyncService asyncService,
      ConversationApi apiCalls, StorageService<ConversationDTO> storageService,
      NetworkStatusProvider networkStatusProvider) {
    return Preconditions.checkNotNullFromProvides(module.provideDeleteConversationUseCase(asyncService, apiCalls, storageService, networkStatusProvider));
  }
}
