/*
 * Supplies the StorageService<ConversationDTO> built by the Service module's
 * provideConversationStorageService. The final module reference is set once. Every get() calls the
 * module method again through the static helper, which checks the result for null before returning
 * it. Whether storage is shared between callers therefore depends on the module.
 */
package com.dorbenor.android.conversationcore.module;

import dagger.internal.Preconditions;

import io.dorbenor.shared.domain.dtos.communication.ConversationDTO;
import io.dorbenor.shared.storage.StorageService;

import javax.inject.Provider;

public final class ConversationCoreModule_Service_ProvideConversationStorageServiceFactory implements Provider {
  public final ConversationCoreModule.Service module;

  public ConversationCoreModule_Service_ProvideConversationStorageServiceFactory(
      ConversationCoreModule.Service module) {
    this.module = module;
  }

  @Override
  public StorageService<ConversationDTO> get() {
    return provideConversationStorageService(module);
  }

  public static ConversationCoreModule_Service_ProvideConversationStorageServiceFactory create(
      ConversationCoreModule.Service module) {
    return new ConversationCoreModule_Service_ProvideConversationStorageServiceFactory(module);
  }

  public static StorageService<ConversationDTO> provideConversationStorageService(
      ConversationCoreModule.Service instance) {
    // A null from the module is turned into a NullPointerException instead of being passed on.
    return Preconditions.checkNotNullFromProvides(instance.provideConversationStorageService());
  }
}
