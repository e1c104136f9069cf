/*
 * Builds a RemoveSharedDocumentsUseCase by pulling a ConversationDTO StorageService from its
 * provider and passing it to the module's provideRemoveSharedDocumentsUseCase. Both fields are
 * public and no constructor sets them, so they must be assigned before get() runs.
 */
package com.dorbenor.android.conversationcore.module;

import com.dorbenor.android.conversationcore.domain.RemoveSharedDocumentsUseCase;

import dagger.internal.Preconditions;

import io.dorbenor.shared.domain.dtos.communication.ConversationDTO;
import io.dorbenor.shared.storage.StorageService;

import javax.inject.Provider;

public final class ConversationCoreModule_UseCase_ProvideRemoveSharedDocumentsUseCaseFactory implements Provider<RemoveSharedDocumentsUseCase> {
  public ConversationCoreModule.UseCase module;

  public Provider<StorageService<ConversationDTO>> storageServiceProvider;

  @Override
  public RemoveSharedDocumentsUseCase get() {
    // The storage service is requested from the provider on each call, before the module is
    // invoked.
    return provideRemoveSharedDocumentsUseCase(module, storageServiceProvider.get());
  }

  public static RemoveSharedDocumentsUseCase provideRemoveSharedDocumentsUseCase(
      ConversationCoreModule.UseCase instance,
      StorageService<ConversationDTO> storageService) {
    return Preconditions.checkNotNullFromProvides(instance.provideRemoveSharedDocumentsUseCase(storageService));
  }
}
