/*
 * Supplies ActivationEmailUseCase from the UseCase module's provideActivationEmailUseCase, which
 * needs a NetworkStatusProvider. The module and a Provider of that dependency are fixed at
 * construction. Each get() resolves the dependency first, then hands it to the module method and
 * null-checks the result.
 */
package com.dorbenor.android.conversationcore.module;

import com.dorbenor.android.conversationcore.domain.ActivationEmailUseCase;

import dagger.internal.Preconditions;

import io.dorbenor.shared.utils.NetworkStatusProvider;

import javax.inject.Provider;

public final class ConversationCoreModule_UseCase_ProvideActivationEmailUseCaseFactory implements Provider {
  public final ConversationCoreModule.UseCase module;

  /**
   * Held as a Provider rather than a value, so the dependency is resolved on each get() instead of
   * once at construction.
   */
  public final Provider<NetworkStatusProvider> networkStatusProvider;

  public ConversationCoreModule_UseCase_ProvideActivationEmailUseCaseFactory(
      ConversationCoreModule.UseCase module,
      Provider<NetworkStatusProvider> networkStatusProvider) {
    this.module = module;
    this.networkStatusProvider = networkStatusProvider;
  }

  @Override
  public ActivationEmailUseCase get() {
    return provideActivationEmailUseCase(module, networkStatusProvider.get());
  }

  public static ConversationCoreModule_UseCase_ProvideActivationEmailUseCaseFactory create(
      ConversationCoreModule.UseCase module,
      Provider<NetworkStatusProvider> networkStatusProvider) {
    return new ConversationCoreModule_UseCase_ProvideActivationEmailUseCaseFactory(module, networkStatusProvider);
  }

  public static ActivationEmailUseCase provideActivationEmailUseCase(
      ConversationCoreModule.UseCase instance, NetworkStatusProvider networkStatusProvider) {
    // Throws NullPointerException when the module returns null for the given
    // NetworkStatusProvider.
    return Preconditions.checkNotNullFromProvides(instance.provideActivationEmailUseCase(networkStatusProvider));
  }
}
