/*
 * Supplies an AddChatMessageUseCase by asking the UseCase module to build one from a
 * StorageService of ConversationDTO. get() resolves the storage service from its provider on every
 * call and forwards it to the static provide method. The factory keeps no built instance, so each
 * get() goes back to the module.
 */
package com.dorbenor.android.conversation.module;

import com.dorbenor.android.conversation.domain.AddChatMessageUseCase;

import dagger.internal.Preconditions;

import io.dorbenor.shared.domain.dtos.communication.ConversationDTO;
import io.dorbenor.shared.storage.StorageService;

import javax.inject.Provider;

public final class ConversationModule_UseCase_ProvideAddChatMessageUseCaseFactory implements Provider {
  public final ConversationModule.UseCase module;

  public final Provider<StorageService<ConversationDTO>> storageServiceProvider;

  public ConversationModule_UseCase_ProvideAddChatMessageUseCaseFactory(
      ConversationModule.UseCase module,
      Provider<StorageService<ConversationDTO>> storageServiceProvider) {
    this.module = module;
    this.storageServiceProvider = storageServiceProvider;
  }

  @Override
  public AddChatMessageUseCase get() {
    // The storage service is resolved before the static method runs, so a failure in the provider
    // surfaces before the module is called at all.
    return provideAddChatMessageUseCase(module, storageServiceProvider.get());
  }

  public static ConversationModule_UseCase_ProvideAddChatMessageUseCaseFactory create(
      ConversationModule.UseCase module,
      Provider<StorageService<ConversationDTO>> storageServiceProvider) {
    return new ConversationModule_UseCase_ProvideAddChatMessageUseCaseFactory(module, storageServiceProvider);
  }

  public static AddChatMessageUseCase provideAddChatMessageUseCase(
      ConversationModule.UseCase module, StorageService<ConversationDTO> storageService) {
    // checkNotNullFromProvides throws NullPointerException when the module returns null, so a null
    // never reaches an injection site.
    return Preconditions.checkNotNullFromProvides(module.provideAddChatMessageUseCase(storageService));
  }
}
