/*
 * Supplies the shared clients MarkConversationUnReadUseCase by resolving a StorageService of
 * ConversationDTO and a ConversationHelperAsyncService and handing both to the module's
 * provideMarkConversationUnreadUseCase. The constructor and create() store the module and the two
 * providers. get() resolves them, storage first and async service second, and then delegates to
 * the static provide method, which rejects a null result.
 */
package com.dorbenor.android.conversation.module;

import com.dorbenor.shared.clients.domain.conversation.MarkConversationUnReadUseCase;

import dagger.internal.Preconditions;

import io.dorbenor.shared.domain.dtos.communication.ConversationDTO;
import io.dorbenor.shared.storage.StorageService;
import io.dorbenor.shared.utils.ConversationHelperAsyncService;

import javax.inject.Provider;

public final class ConversationModule_UseCase_ProvideMarkConversationUnreadUseCaseFactory implements Provider<MarkConversationUnReadUseCase> {
  public final ConversationModule.UseCase module;

  public final Provider<StorageService<ConversationDTO>> storageServiceProvider;

  public final Provider<ConversationHelperAsyncService> asyncServiceProvider;

  public ConversationModule_UseCase_ProvideMarkConversationUnreadUseCaseFactory(ConversationModule.UseCase module,
      Provider<StorageService<ConversationDTO>> storageServiceProvider,
      Provider<ConversationHelperAsyncService> asyncServiceProvider) {
    this.module = module;
    this.storageServiceProvider = storageServiceProvider;
    this.asyncServiceProvider = asyncServiceProvider;
  }

  @Override
  public MarkConversationUnReadUseCase get() {
    // Both providers are resolved afresh on each call and nothing is cached. If the storage
    // provider throws, the async provider is never queried.
    return provideMarkConversationUnreadUseCase(module, storageServiceProvider.get(), asyncServiceProvider.get());
  }

  public static ConversationModule_UseCase_ProvideMarkConversationUnreadUseCaseFactory create(
      ConversationModule.UseCase module, Provider<StorageService<ConversationDTO>> storageServiceProvider,
      Provider<ConversationHelperAsyncService> asyncServiceProvider) {
    return new ConversationModule_UseCase_ProvideMarkConversationUnreadUseCaseFactory(module, storageServiceProvider, asyncServiceProvider);
  }

  /**
   * The parameter order, storage then async service, matches both the field order and the order of
   * the module call.
   */
  public static MarkConversationUnReadUseCase provideMarkConversationUnreadUseCase(ConversationModule.UseCase instance,
      StorageService<ConversationDTO> storageService,
      ConversationHelperAsyncService asyncService) {
    // A null from the module throws NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideMarkConversationUnreadUseCase(storageService, asyncService));
  }
}
