/*
 * Supplies the shared clients SetConversationTitleUseCase by resolving a StorageService of
 * ConversationDTO and handing it to the module's provideSetConversationTitleUseCase. get()
 * resolves the storage service at request time. The static provide method serves callers that
 * already hold one.
 */
package com.dorbenor.android.conversation.module;

import com.dorbenor.shared.clients.domain.conversation.SetConversationTitleUseCase;

import dagger.internal.Preconditions;

import io.dorbenor.shared.domain.dtos.communication.ConversationDTO;
import io.dorbenor.shared.storage.StorageService;

import javax.inject.Provider;

public final class ConversationModule_UseCase_ProvideSetConversationTitleUseCaseFactory implements Provider<SetConversationTitleUseCase> {
  public final ConversationModule.UseCase module;

  /**
   * Holds the provider rather than the service, so storage is fetched only when a use case is
   * requested, once per get() call.
   */
  public final Provider<StorageService<ConversationDTO>> storageServiceProvider;

  public ConversationModule_UseCase_ProvideSetConversationTitleUseCaseFactory(ConversationModule.UseCase module,
      Provider<StorageService<ConversationDTO>> storageServiceProvider) {
    this.module = module;
    this.storageServiceProvider = storageServiceProvider;
  }

  @Override
  public SetConversationTitleUseCase get() {
    return provideSetConversationTitleUseCase(module, storageServiceProvider.get());
  }

  public static ConversationModule_UseCase_ProvideSetConversationTitleUseCaseFactory create(
      ConversationModule.UseCase module, Provider<StorageService<ConversationDTO>> storageServiceProvider) {
    return new ConversationModule_UseCase_ProvideSetConversationTitleUseCaseFactory(module, storageServiceProvider);
  }

  public static SetConversationTitleUseCase provideSetConversationTitleUseCase(ConversationModule.UseCase instance,
      StorageService<ConversationDTO> storageService) {
    // A null return from the module is turned into a NullPointerException, so callers of get()
    // never see null.
    return Preconditions.checkNotNullFromProvides(instance.provideSetConversationTitleUseCase(storageService));
  }
}
