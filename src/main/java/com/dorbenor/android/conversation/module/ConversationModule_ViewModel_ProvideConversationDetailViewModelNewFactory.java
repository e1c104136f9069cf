/*
 * Provides the shared-clients ConversationDetailViewModel through the module's
 * provideConversationDetailViewModelNew method. It uses a ConversationViewModelFactory resolved in
 * get(), and a null result throws NullPointerException.
 */
package com.dorbenor.android.conversation.module;

import com.dorbenor.android.conversation.presentation.ConversationViewModelFactory;
import com.dorbenor.shared.clients.presentation.viewModels.communication.ConversationDetailViewModel;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConversationModule_ViewModel_ProvideConversationDetailViewModelNewFactory implements Provider {
  public ConversationModule.ViewModel module;

  /**
   * Assigned directly alongside module, with no constructor; both must be non-null before get()
   * runs.
   */
  public Provider<ConversationViewModelFactory> factoryProvider;

  @Override
  public ConversationDetailViewModel get() {
    return provideConversationDetailViewModelNew(module, factoryProvider.get());
  }

  public static ConversationDetailViewModel provideConversationDetailViewModelNew(
      ConversationModule.ViewModel instance, ConversationViewModelFactory factory) {
    return Preconditions.checkNotNullFromProvides(instance.provideConversationDetailViewModelNew(factory));
  }
}
