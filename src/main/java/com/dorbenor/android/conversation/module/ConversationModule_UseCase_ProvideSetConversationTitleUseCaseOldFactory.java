/*
 * Supplies a SetConversationTitleUseCase on each get() call. It resolves a StorageService from its
 * provider, passes it to the module's provideSetConversationTitleUseCaseOld method, and rejects a
 * null result.
 */
package com.dorbenor.android.conversation.module;

import com.dorbenor.android.conversation.domain.SetConversationTitleUseCase;

import dagger.internal.Preconditions;

import io.dorbenor.shared.domain.dtos.communication.ConversationDTO;
import io.dorbenor.shared.storage.StorageService;

import javax.inject.Provider;

public final class ConversationModule_UseCase_ProvideSetConversationTitleUseCaseOldFactory implements Provider {
  public ConversationModule.UseCase module;

  /**
   * Like module, this field is assigned directly rather than through a constructor. get()
   * dereferences both fields, so if either is null it throws NullPointerException.
   */
  public Provider<StorageService<ConversationDTO>> storageServiceProvider;

  @Override
  public SetConversationTitleUseCase get() {
    return provideSetConversationTitleUseCaseOld(module, storageServiceProvider.get());
  }

  public static SetConversationTitleUseCase provideSetConversationTitleUseCaseOld(
      ConversationModule.UseCase instance, StorageService<ConversationDTO> storageService) {
    return Preconditions.checkNotNullFromProvides(instance.provideSetConversationTitleUseCaseOld(storageService));
  }
}
