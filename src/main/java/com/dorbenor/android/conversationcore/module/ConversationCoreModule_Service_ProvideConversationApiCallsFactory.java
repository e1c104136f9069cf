/*
 * Wraps the Service module's provideConversationApiCalls method as a Provider of ConversationApi.
 * The module is fixed at construction. Each get() calls the module method again, so whether one
 * instance is reused depends on the module.
 */
package com.dorbenor.android.conversationcore.module;

import dagger.internal.Preconditions;

import io.dorbenor.shared.http.ConversationApi;

import javax.inject.Provider;

public final class ConversationCoreModule_Service_ProvideConversationApiCallsFactory implements Provider {
  public final ConversationCoreModule.Service module;

  public ConversationCoreModule_Service_ProvideConversationApiCallsFactory(
      ConversationCoreModule.Service module) {
    this.module = module;
  }

  @Override
  public ConversationApi get() {
    return provideConversationApiCalls(module);
  }

  /**
   * Static alternative to the constructor that binds the same module.
   */
  public static ConversationCoreModule_Service_ProvideConversationApiCallsFactory create(
      ConversationCoreModule.Service module) {
    return new ConversationCoreModule_Service_ProvideConversationApiCallsFactory(module);
  }

  public static ConversationApi provideConversationApiCalls(ConversationCoreModule.Service instance) {
    // A null returned by the module method becomes a NullPointerException here rather than
    // reaching callers.
    return Preconditions.checkNotNullFromProvides(instance.provideConversationApiCalls());
  }
}
