/*
 * Builds a LeaveConversationUseCase from four dependencies: a NetworkStatusProvider, a
 * ConversationHelperAsyncService, a ConversationApi and a StorageService of ConversationDTO. Each
 * is held as a Provider and resolved only when get() runs. The constructor and create() store the
 * module and the four providers. get() resolves them and passes them to the static
 * provideLeaveConversationUseCase, which calls the module method and rejects a null result.
 */
package com.dorbenor.android.conversation.module;

import com.dorbenor.shared.clients.domain.conversation.LeaveConversationUseCase;

import dagger.internal.Preconditions;

import io.dorbenor.shared.domain.dtos.communication.ConversationDTO;
import io.dorbenor.shared.http.ConversationApi;
import io.dorbenor.shared.storage.StorageService;
import io.dorbenor.shared.utils.ConversationHelperAsyncService;
import io.dorbenor.shared.utils.NetworkStatusProvider;

import javax.inject.Provider;

public final class ConversationModule_UseCase_ProvideLeaveConversationUseCaseFactory implements Provider<LeaveConversationUseCase> {
  public final ConversationModule.UseCase module;

  public final Provider<NetworkStatusProvider> networkStatusProvider;

  public final Provider<ConversationHelperAsyncService> asyncServiceProvider;

  public final Provider<ConversationApi> apiCallsProvider;

  public final Provider<StorageService<ConversationDTO>> storageServiceProvider;

  public ConversationModule_UseCase_ProvideLeaveConversationUseCaseFactory(ConversationModule.UseCase module,
      Provider<NetworkStatusProvider> networkStatusProvider,
      Provider<ConversationHelperAsyncService> asyncServiceProvider,
      Provider<ConversationApi> apiCallsProvider,
      Provider<StorageService<ConversationDTO>> storageServiceProvider) {
    this.module = module;
    this.networkStatusProvider = networkStatusProvider;
    this.asyncServiceProvider = asyncServiceProvider;
    this.apiCallsProvider = apiCallsProvider;
    this.storageServiceProvider = storageServiceProvider;
  }

  @Override
  public LeaveConversationUseCase get() {
    // Java evaluates arguments left to right, so the providers are queried in the order network
    // status, async service, API, storage. If the API provider throws, the first two have already
    // been resolved, while storage is never queried and the module method is never reached.
    return provideLeaveConversationUseCase(module, networkStatusProvider.get(), asyncServiceProvider.get(), apiCallsProvider.get(), storageServiceProvider.get());
  }

  public static ConversationModule_UseCase_ProvideLeaveConversationUseCaseFactory create(
      ConversationModule.UseCase module, Provider<NetworkStatusProvider> networkStatusProvider,
      Provider<ConversationHelperAsyncService> asyncServiceProvider,
      Provider<ConversationApi> apiCallsProvider,
      Provider<StorageService<ConversationDTO>> storageServiceProvider) {
    return new ConversationModule_UseCase_ProvideLeaveConversationUseCaseFactory(module, networkStatusProvider, asyncServiceProvider, apiCallsProvider, storageServiceProvider);
  }

  /**
   * Takes dependencies that are already resolved, so a caller holding them skips the Provider
   * step. The module method receives them in the same network, async, API, storage order as the
   * fields.
   */
  public static LeaveConversationUseCase provideLeaveConversationUseCase(ConversationModule.UseCase instance,
      NetworkStatusProvider networkStatusProvider,
      ConversationHelperAsyncService asyncService, ConversationApi apiCalls,
      StorageService<ConversationDTO> storageService) {
    // A null from the module throws NullPointerException rather than reaching callers of get().
    return Preconditions.checkNotNullFromProvides(instance.provideLeaveConversationUseCase(networkStatusProvider, asyncService, apiCalls, storageService));
  }
}
