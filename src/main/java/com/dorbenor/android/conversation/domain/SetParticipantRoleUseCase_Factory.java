/*
 * Creates SetParticipantRoleUseCase objects; get() fetches the conversation storage service from
 * the provider and newInstance passes it to the constructor.
 */
package com.dorbenor.android.conversation.domain;

import io.dorbenor.shared.domain.dtos.communication.ConversationDTO;
import io.dorbenor.shared.storage.StorageService;

import javax.inject.Provider;

public final class SetParticipantRoleUseCase_Factory implements Provider {
  /**
   * Must be assigned before get(); nothing here initializes it.
   */
  public Provider<StorageService<ConversationDTO>> storageServiceProvider;

  @Override
  public SetParticipantRoleUseCase get() {
    return newInstance(storageServiceProvider.get());
  }

  public static SetParticipantRoleUseCase newInstance(StorageService<ConversationDTO> storageService) {
    return new SetParticipantRoleUseCase(storageService);
  }
}
