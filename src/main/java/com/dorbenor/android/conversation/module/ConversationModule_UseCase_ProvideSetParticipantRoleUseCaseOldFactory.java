/*
 * Supplies the conversation-domain SetParticipantRoleUseCase, a different type from the
 * shared-clients one with the same simple name. get() feeds a resolved StorageService into the
 * module's provideSetParticipantRoleUseCaseOld method.
 */
package com.dorbenor.android.conversation.module;

import com.dorbenor.android.conversation.domain.SetParticipantRoleUseCase;

import dagger.internal.Preconditions;

import io.dorbenor.shared.domain.dtos.communication.ConversationDTO;
import io.dorbenor.shared.storage.StorageService;

import javax.inject.Provider;

public final class ConversationModule_UseCase_ProvideSetParticipantRoleUseCaseOldFactory implements Provider {
  public ConversationModule.UseCase module;

  /**
   * Set by direct assignment, like module; get() needs both fields to be non-null.
   */
  public Provider<StorageService<ConversationDTO>> storageServiceProvider;

  @Override
  public SetParticipantRoleUseCase get() {
    return provideSetParticipantRoleUseCaseOld(module, storageServiceProvider.get());
  }

  public static SetParticipantRoleUseCase provideSetParticipantRoleUseCaseOld(
      ConversationModule.UseCase instance, StorageService<ConversationDTO> storageService) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null, so this
    // method never returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideSetParticipantRoleUseCaseOld(storageService));
  }
}
