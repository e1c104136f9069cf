/*
 * Supplies the MarkConversationReadUseCase from the shared clients domain package. It resolves a
 * StorageService of ConversationDTO and passes it to the module's
 * provideMarkConversationReadUseCase. get() performs this at request time through the static
 * provide method, which also serves callers that already hold a storage service.
 */
package com.dorbenor.android.conversation.module;

import com.dorbenor.shared.clients.domain.conversation.MarkConversationReadUseCase;

import dagger.internal.Preconditions;

import io.dorbenor.shared.domain.dtos.communication.ConversationDTO;
import io.dorbenor.shared.storage.StorageService;

import javax.inject.Provider;

public final class ConversationModule_UseCase_ProvideMarkConversationReadUseCaseFactory implements Provider<MarkConversationReadUseCase> {
  public final ConversationModule.UseCase module;

  /**
   * Holding the provider rather than the service means storage is obtained only when get() runs,
   * once per call.
   */
  public final Provider<StorageService<ConversationDTO>> storageServiceProvider;

  public ConversationModule_UseCase_ProvideMarkConversationReadUseCaseFactory(ConversationModule.UseCase module,
      Provider<StorageService<ConversationDTO>> storageServiceProvider) {
    this.module = module;
    this.storageServiceProvider = storageServiceProvider;
  }

  @Override
  public MarkConversationReadUseCase get() {
    return provideMarkConversationReadUseCase(module, storageServiceProvider.get());
  }

  public static ConversationModule_UseCase_ProvideMarkConversationReadUseCaseFactory create(
      ConversationModule.UseCase module, Provider<StorageService<ConversationDTO>> storageServiceProvider) {
    return new ConversationModule_UseCase_ProvideMarkConversationReadUseCaseFactory(module, storageServiceProvider);
  }

  public static MarkConversationReadUseCase provideMarkConversationReadUseCase(ConversationModule.UseCase instance,
      StorageService<ConversationDTO> storageService) {
    // As in the other provide methods, a null result throws NullPointerException instead of being
    // returned.
    return Preconditions.checkNotNullFromProvides(instance.provideMarkConversationReadUseCase(storageService));
  }
}
