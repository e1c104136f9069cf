/*
 * Exposes the ActionsService made by the Service module's provideActionService as a Provider and
 * rejects a null result.
 */
package com.dorbenor.android.conversationcore.module;

import dagger.internal.Preconditions;

import io.dorbenor.shared.actions.ActionsService;

import javax.inject.Provider;

public final class ConversationCoreModule_Service_ProvideActionServiceFactory implements Provider {
  public ConversationCoreModule.Service module;

  @Override
  public ActionsService get() {
    return provideActionService(module);
  }

  public static ActionsService provideActionService(ConversationCoreModule.Service instance) {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null, so
    // callers never receive null. The module field must be assigned before get().
    return Preconditions.checkNotNullFromProvides(instance.provideActionService());
  }
}
