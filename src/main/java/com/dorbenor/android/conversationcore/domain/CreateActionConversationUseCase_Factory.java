/*
 * Builds a CreateActionConversationUseCase from an ActionsService and a conversation
 * StorageService, each fetched from its own provider when get() runs.
 */
package com.dorbenor.android.conversationcore.domain;

import io.dorbenor.shared.actions.ActionsService;
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO;
import io.dorbenor.shared.storage.StorageService;

import javax.inject.Provider;

public final class CreateActionConversationUseCase_Factory implements Provider {
  public Provider<ActionsService> actionsServiceProvider;

  /**
   * Typed to ConversationDTO storage to match the constructor's second parameter.
   */
  public Provider<StorageService<ConversationDTO>> storageServiceProvider;

  @Override
  public CreateActionConversationUseCase get() {
    // Queries the actions provider before the storage provider. If either field is still null this
    // throws NullPointerException, so both must be set first.
    return newInstance(actionsServiceProvider.get(), storageServiceProvider.get());
  }

  public static CreateActionConversationUseCase newInstance(ActionsService actionsService,
      StorageService<ConversationDTO> storageService) {
    return new CreateActionConversationUseCase(actionsService, storageService);
  }
}
