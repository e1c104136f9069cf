/*
 * Provides a SyncStatusProvider directly from the UseCase module with no other dependencies. get()
 * and the static method differ only in whether the module comes from the field or from a
 * parameter.
 */
package com.dorbenor.android.conversation.module;

import com.dorbenor.shared.clients.provider.SyncStatusProvider;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConversationModule_UseCase_ProvideSyncStatusProviderFactory implements Provider {
  public final ConversationModule.UseCase module;

  public ConversationModule_UseCase_ProvideSyncStatusProviderFactory(
      ConversationModule.UseCase module) {
    this.module = module;
  }

  @Override
  public SyncStatusProvider get() {
    return provideSyncStatusProvider(module);
  }

  public static ConversationModule_UseCase_ProvideSyncStatusProviderFactory create(
      ConversationModule.UseCase module) {
    return new ConversationModule_UseCase_ProvideSyncStatusProviderFactory(module);
  }

  public static SyncStatusProvider provideSyncStatusProvider(
      ConversationModule.UseCase instance) {
    // A null from the module becomes a NullPointerException instead of being injected.
    return Preconditions.checkNotNullFromProvides(instance.provideSyncStatusProvider());
  }
}
