/*
 * Supplies an AddVoiceMessageUseCase built by the UseCase module from a StorageService of
 * ConversationDTO, the same dependency the chat message factory uses. get() resolves the storage
 * service at call time and passes it to the static provide method. That method calls the module
 * and throws NullPointerException if the module returns null.
 */
package com.dorbenor.android.conversation.module;

import com.dorbenor.android.conversation.domain.AddVoiceMessageUseCase;

import dagger.internal.Preconditions;

import io.dorbenor.shared.domain.dtos.communication.ConversationDTO;
import io.dorbenor.shared.storage.StorageService;

import javax.inject.Provider;

public final class ConversationModule_UseCase_ProvideAddVoiceMessageUseCaseFactory implements Provider {
  public final ConversationModule.UseCase module;

  public final Provider<StorageService<ConversationDTO>> storageServiceProvider;

  public ConversationModule_UseCase_ProvideAddVoiceMessageUseCaseFactory(
      ConversationModule.UseCase module,
      Provider<StorageService<ConversationDTO>> storageServiceProvider) {
    this.module = module;
    this.storageServiceProvider = storageServiceProvider;
  }

  @Override
  public AddVoiceMessageUseCase get() {
    // No use case is kept between calls, so each get() asks the module to build again.
    return provideAddVoiceMessageUseCase(module, storageServiceProvider.get());
  }

  /**
   * Equivalent to the constructor; it stores the providers without resolving them.
   */
  public static ConversationModule_UseCase_ProvideAddVoiceMessageUseCaseFactory create(
      ConversationModule.UseCase module,
      Provider<StorageService<ConversationDTO>> storageServiceProvider) {
    return new ConversationModule_UseCase_ProvideAddVoiceMessageUseCaseFactory(module, storageServiceProvider);
  }

  public static AddVoiceMessageUseCase provideAddVoiceMessageUseCase(
      ConversationModule.UseCase module, StorageService<ConversationDTO> storageService) {
    return Preconditions.checkNotNullFromProvides(module.provideAddVoiceMessageUseCase(storageService));
  }
}
