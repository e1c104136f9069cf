/*
 * Wires a ShareDocumentsInTasksUseCase for injection from the UseCase module and a provider of the
 * conversation StorageService. The constructor stores both references unchanged. get() pulls one
 * storage service and delegates to the module, and the static provide method adds a non-null check
 * to that call.
 */
package com.dorbenor.android.conversation.module;

import com.dorbenor.android.conversation.domain.ShareDocumentsInTasksUseCase;

import dagger.internal.Preconditions;

import io.dorbenor.shared.domain.dtos.communication.ConversationDTO;
import io.dorbenor.shared.storage.StorageService;

import javax.inject.Provider;

public final class ConversationModule_UseCase_ProvideShareDocumentsInTasksUseCaseFactory implements Provider {
  public final ConversationModule.UseCase module;

  public final Provider<StorageService<ConversationDTO>> storageServiceProvider;

  public ConversationModule_UseCase_ProvideShareDocumentsInTasksUseCaseFactory(
      ConversationModule.UseCase module,
      Provider<StorageService<ConversationDTO>> storageServiceProvider) {
    this.module = module;
    this.storageServiceProvider = storageServiceProvider;
  }

  @Override
  public ShareDocumentsInTasksUseCase get() {
    return provideShareDocumentsInTasksUseCase(module, storageServiceProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor. It validates nothing, so a null module only
   * fails later, when get() runs.
   */
  public static ConversationModule_UseCase_ProvideShareDocumentsInTasksUseCaseFactory create(
      ConversationModule.UseCase module,
      Provider<StorageService<ConversationDTO>> storageServiceProvider) {
    return new ConversationModule_UseCase_ProvideShareDocumentsInTasksUseCaseFactory(module, storageServiceProvider);
  }

  public static ShareDocumentsInTasksUseCase provideShareDocumentsInTasksUseCase(
      ConversationModule.UseCase instance, StorageService<ConversationDTO> storageService) {
    // A null returned by the module shows up here as a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideShareDocumentsInTasksUseCase(storageService));
  }
}
