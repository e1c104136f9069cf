/*
 * Hands out a NetworkStatusProvider by calling the module's provideNetworkStatusProvider on every
 * get(), keeping no cached instance itself. The static create builds a factory around a module,
 * while the static provide method can be used without any factory instance.
 */
package com.dorbenor.android.conversationcore.module;

import dagger.internal.Preconditions;

import io.dorbenor.shared.utils.NetworkStatusProvider;

import javax.inject.Provider;

public final class ConversationCoreModule_UseCase_ProvideNetworkStatusProviderFactory implements Provider<NetworkStatusProvider> {
  public final ConversationCoreModule.UseCase module;

  public ConversationCoreModule_UseCase_ProvideNetworkStatusProviderFactory(
      ConversationCoreModule.UseCase module) {
    this.module = module;
  }

  @Override
  public NetworkStatusProvider get() {
    return provideNetworkStatusProvider(module);
  }

  public static ConversationCoreModule_UseCase_ProvideNetworkStatusProviderFactory create(
      ConversationCoreModule.UseCase module) {
    return new ConversationCoreModule_UseCase_ProvideNetworkStatusProviderFactory(module);
  }

  public static NetworkStatusProvider provideNetworkStatusProvider(
      ConversationCoreModule.UseCase instance) {
    // Dagger's checkNotNullFromProvides throws if the module returns null, so get() never yields
    // null.
    return Preconditions.checkNotNullFromProvides(instance.provideNetworkStatusProvider());
  }
}
