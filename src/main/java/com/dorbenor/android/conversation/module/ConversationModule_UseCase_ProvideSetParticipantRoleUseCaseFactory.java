/*
 * Builds the shared-clients SetParticipantRoleUseCase for Dagger. create or the constructor
 * captures the module and a StorageService provider, and each get() resolves the storage service
 * and hands it to the module's provide method. The static method can also be called directly with
 * a storage service that is already resolved.
 */
package com.dorbenor.android.conversation.module;

import com.dorbenor.shared.clients.domain.conversation.SetParticipantRoleUseCase;

import dagger.internal.Preconditions;

import io.dorbenor.shared.domain.dtos.communication.ConversationDTO;
import io.dorbenor.shared.storage.StorageService;

import javax.inject.Provider;

public final class ConversationModule_UseCase_ProvideSetParticipantRoleUseCaseFactory implements Provider {
  public final ConversationModule.UseCase module;

  public final Provider<StorageService<ConversationDTO>> storageServiceProvider;

  public ConversationModule_UseCase_ProvideSetParticipantRoleUseCaseFactory(
      ConversationModule.UseCase module,
      Provider<StorageService<ConversationDTO>> storageServiceProvider) {
    this.module = module;
    this.storageServiceProvider = storageServiceProvider;
  }

  @Override
  public SetParticipantRoleUseCase get() {
    // The storage provider is queried on every call, so each result is built from whatever
    // instance that provider returns at that moment.
    return provideSetParticipantRoleUseCase(module, storageServiceProvider.get());
  }

  public static ConversationModule_UseCase_ProvideSetParticipantRoleUseCaseFactory create(
      ConversationModule.UseCase module,
      Provider<StorageService<ConversationDTO>> storageServiceProvider) {
    return new ConversationModule_UseCase_ProvideSetParticipantRoleUseCaseFactory(module, storageServiceProvider);
  }

  public static SetParticipantRoleUseCase provideSetParticipantRoleUseCase(
      ConversationModule.UseCase instance, StorageService<ConversationDTO> storageService) {
    return Preconditions.checkNotNullFromProvides(instance.provideSetParticipantRoleUseCase(storageService));
  }
}
