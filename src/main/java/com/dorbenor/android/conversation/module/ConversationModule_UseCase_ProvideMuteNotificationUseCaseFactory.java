/*
 * Supplies the shared clients MuteNotificationUseCase by resolving a StorageService of
 * ConversationDTO and passing it to the module's provideMuteNotificationUseCase, either from get()
 * or directly through the static provide method.
 */
package com.dorbenor.android.conversation.module;

import com.dorbenor.shared.clients.domain.conversation.MuteNotificationUseCase;

import dagger.internal.Preconditions;

import io.dorbenor.shared.domain.dtos.communication.ConversationDTO;
import io.dorbenor.shared.storage.StorageService;

import javax.inject.Provider;

public final class ConversationModule_UseCase_ProvideMuteNotificationUseCaseFactory implements Provider<MuteNotificationUseCase> {
  public final ConversationModule.UseCase module;

  public final Provider<StorageService<ConversationDTO>> storageServiceProvider;

  public ConversationModule_UseCase_ProvideMuteNotificationUseCaseFactory(ConversationModule.UseCase module,
      Provider<StorageService<ConversationDTO>> storageServiceProvider) {
    this.module = module;
    this.storageServiceProvider = storageServiceProvider;
  }

  @Override
  public MuteNotificationUseCase get() {
    // Nothing is cached: each call resolves storage again and calls the module method again.
    return provideMuteNotificationUseCase(module, storageServiceProvider.get());
  }

  public static ConversationModule_UseCase_ProvideMuteNotificationUseCaseFactory create(
      ConversationModule.UseCase module, Provider<StorageService<ConversationDTO>> storageServiceProvider) {
    return new ConversationModule_UseCase_ProvideMuteNotificationUseCaseFactory(module, storageServiceProvider);
  }

  public static MuteNotificationUseCase provideMuteNotificationUseCase(ConversationModule.UseCase instance,
      StorageService<ConversationDTO> storageService) {
    // A null result from the module throws NullPointerException instead of being handed back.
    return Preconditions.checkNotNullFromProvides(instance.provideMuteNotificationUseCase(storageService));
  }
}
