/*
 * Supplies the conversation domain package's MarkConversationReadUseCase, a type separate from the
 * shared clients class of the same simple name. It does so through the module's
 * provideMarkConversationReadUseCaseOld method, using a StorageService of ConversationDTO resolved
 * from a provider.
 */
package com.dorbenor.android.conversation.module;

import com.dorbenor.android.conversation.domain.MarkConversationReadUseCase;

import dagger.internal.Preconditions;

import io.dorbenor.shared.domain.dtos.communication.ConversationDTO;
import io.dorbenor.shared.storage.StorageService;

import javax.inject.Provider;

public final class ConversationModule_UseCase_ProvideMarkConversationReadUseCaseOldFactory implements Provider<MarkConversationReadUseCase> {
  public final ConversationModule.UseCase module;

  public final Provider<StorageService<ConversationDTO>> storageServiceProvider;

  public ConversationModule_UseCase_ProvideMarkConversationReadUseCaseOldFactory(ConversationModule.UseCase module,
      Provider<StorageService<ConversationDTO>> storageServiceProvider) {
    this.module = module;
    this.storageServiceProvider = storageServiceProvider;
  }

  @Override
  public MarkConversationReadUseCase get() {
    // Calls the Old provide path. The two read provide methods return types from different
    // packages, so the one called here decides which MarkConversationReadUseCase is produced.
    return provideMarkConversationReadUseCaseOld(module, storageServiceProvider.get());
  }

  public static ConversationModule_UseCase_ProvideMarkConversationReadUseCaseOldFactory create(
      ConversationModule.UseCase module, Provider<StorageService<ConversationDTO>> storageServiceProvider) {
    return new ConversationModule_UseCase_ProvideMarkConversationReadUseCaseOldFactory(module, storageServiceProvider);
  }

  public static MarkConversationReadUseCase provideMarkConversationReadUseCaseOld(ConversationModule.UseCase instance,
      StorageService<ConversationDTO> storageService) {
    // Rejects a null module result with NullPointerException, so get() either returns a use case
    // or throws.
    return Preconditions.checkNotNullFromProvides(instance.provideMarkConversationReadUseCaseOld(storageService));
  }
}
