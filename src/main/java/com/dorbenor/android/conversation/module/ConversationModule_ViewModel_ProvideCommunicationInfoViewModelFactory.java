/*
 * Yields a CommunicationInfoViewModel. get() resolves a ConversationViewModelFactory and passes it
 * to the ViewModel module, and a null return from the module throws NullPointerException.
 */
package com.dorbenor.android.conversation.module;

import com.dorbenor.android.conversation.presentation.ConversationViewModelFactory;
import com.dorbenor.shared.clients.presentation.viewModels.communication.CommunicationInfoViewModel;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConversationModule_ViewModel_ProvideCommunicationInfoViewModelFactory implements Provider {
  public ConversationModule.ViewModel module;

  /**
   * Both fields are assigned directly, with no constructor, and must be set before get() is
   * called.
   */
  public Provider<ConversationViewModelFactory> factoryProvider;

  @Override
  public CommunicationInfoViewModel get() {
    return provideCommunicationInfoViewModel(module, factoryProvider.get());
  }

  public static CommunicationInfoViewModel provideCommunicationInfoViewModel(
      ConversationModule.ViewModel instance, ConversationViewModelFactory factory) {
    return Preconditions.checkNotNullFromProvides(instance.provideCommunicationInfoViewModel(factory));
  }
}
