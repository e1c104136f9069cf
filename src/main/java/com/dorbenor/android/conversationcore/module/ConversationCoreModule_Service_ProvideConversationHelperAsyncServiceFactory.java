/*
 * Turns the Service module's provideConversationHelperAsyncService into a Provider. create() or
 * the constructor binds the module once. get() delegates through the static method, which calls
 * the module and refuses a null return. Callers therefore always receive a non-null
 * ConversationHelperAsyncService, the type the create-conversation factories in this module depend
 * on.
 */
package com.dorbenor.android.conversationcore.module;

import dagger.internal.Preconditions;

import io.dorbenor.shared.utils.ConversationHelperAsyncService;

import javax.inject.Provider;

public final class ConversationCoreModule_Service_ProvideConversationHelperAsyncServiceFactory implements Provider {
  public final ConversationCoreModule.Service module;

  public ConversationCoreModule_Service_ProvideConversationHelperAsyncServiceFactory(
      ConversationCoreModule.Service module) {
    this.module = module;
  }

  @Override
  public ConversationHelperAsyncService get() {
    return provideConversationHelperAsyncService(module);
  }

  public static ConversationCoreModule_Service_ProvideConversationHelperAsyncServiceFactory create(
      ConversationCoreModule.Service module) {
    return new ConversationCoreModule_Service_ProvideConversationHelperAsyncServiceFactory(module);
  }

  public static ConversationHelperAsyncService provideConversationHelperAsyncService(
      ConversationCoreModule.Service instance) {
    // Throws NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideConversationHelperAsyncService());
  }
}
