/*
 * Supplies the conversation domain package's MarkConversationUnreadUseCase through the module's
 * provideMarkConversationUnreadUseCaseOld method. It uses the same two dependencies as the shared
 * clients variant: a StorageService of ConversationDTO and a ConversationHelperAsyncService. Both
 * are held as providers and resolved when get() runs.
 */
package com.dorbenor.android.conversation.module;

import com.dorbenor.android.conversation.domain.MarkConversationUnreadUseCase;

import dagger.internal.Preconditions;

import io.dorbenor.shared.domain.dtos.communication.ConversationDTO;
import io.dorbenor.shared.storage.StorageService;
import io.dorbenor.shared.utils.ConversationHelperAsyncService;

import javax.inject.Provider;

public final class ConversationModule_UseCase_ProvideMarkConversationUnreadUseCaseOldFactory implements Provider<MarkConversationUnreadUseCase> {
  public final ConversationModule.UseCase module;

  public final Provider<StorageService<ConversationDTO>> storageServiceProvider;

  public final Provider<ConversationHelperAsyncService> asyncServiceProvider;

  public ConversationModule_UseCase_ProvideMarkConversationUnreadUseCaseOldFactory(ConversationModule.UseCase module,
      Provider<StorageService<ConversationDTO>> storageServiceProvider,
      Provider<ConversationHelperAsyncService> asyncServiceProvider) {
    this.module = module;
    this.storageServiceProvider = storageServiceProvider;
    this.asyncServiceProvider = asyncServiceProvider;
  }

  @Override
  public MarkConversationUnreadUseCase get() {
    // Both providers are queried on every call, storage first, and no result is kept, so repeated
    // calls reach the module method each time.
    return provideMarkConversationUnreadUseCaseOld(module, storageServiceProvider.get(), asyncServiceProvider.get());
  }

  public static ConversationModule_UseCase_ProvideMarkConversationUnreadUseCaseOldFactory create(
      ConversationModule.UseCase module, Provider<StorageService<ConversationDTO>> storageServiceProvider,
      Provider<ConversationHelperAsyncService> asyncServiceProvider) {
    return new ConversationModule_UseCase_ProvideMarkConversationUnreadUseCaseOldFactory(module, storageServiceProvider, asyncServiceProvider);
  }

  /**
   * Usable without a factory instance when both dependencies are already in hand. A null from the
   * module throws NullPointerException.
   */
  public static MarkConversationUnreadUseCase provideMarkConversationUnreadUseCaseOld(
      ConversationModule.UseCase instance, StorageService<ConversationDTO> storageService,
      ConversationHelperAsyncService asyncService) {
    return Preconditions.checkNotNullFromProvides(instance.provideMarkConversationUnreadUseCaseOld(storageService, asyncService));
  }
}
