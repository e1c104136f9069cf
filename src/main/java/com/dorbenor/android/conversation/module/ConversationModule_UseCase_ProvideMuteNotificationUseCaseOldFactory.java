/*
 * Supplies the conversation domain MuteNotificationUseCase through the module's
 * provideMuteNotificationUseCaseOld. The module and the storage provider are read from two mutable
 * public fields.
 */
package com.dorbenor.android.conversation.module;

import com.dorbenor.android.conversation.domain.MuteNotificationUseCase;

import dagger.internal.Preconditions;

import io.dorbenor.shared.domain.dtos.communication.ConversationDTO;
import io.dorbenor.shared.storage.StorageService;

import javax.inject.Provider;

public final class ConversationModule_UseCase_ProvideMuteNotificationUseCaseOldFactory implements Provider<MuteNotificationUseCase> {
  /**
   * No constructor sets either field, so both must be assigned before get(). If either is left
   * null, get() throws NullPointerException.
   */
  public ConversationModule.UseCase module;

  public Provider<StorageService<ConversationDTO>> storageServiceProvider;

  @Override
  public MuteNotificationUseCase get() {
    return provideMuteNotificationUseCaseOld(module, storageServiceProvider.get());
  }

  public static MuteNotificationUseCase provideMuteNotificationUseCaseOld(ConversationModule.UseCase instance,
      StorageService<ConversationDTO> storageService) {
    return Preconditions.checkNotNullFromProvides(instance.provideMuteNotificationUseCaseOld(storageService));
  }
}
