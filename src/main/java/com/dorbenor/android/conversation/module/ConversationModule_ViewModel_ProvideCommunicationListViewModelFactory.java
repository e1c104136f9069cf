/*
 * Yields a CommunicationListViewModel. get() resolves a ConversationViewModelFactory and hands it
 * to the ViewModel module, and the static method rejects a null return with NullPointerException.
 */
package com.dorbenor.android.conversation.module;

import com.dorbenor.android.conversation.presentation.ConversationViewModelFactory;
import com.dorbenor.shared.clients.presentation.viewModels.communication.CommunicationListViewModel;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConversationModule_ViewModel_ProvideCommunicationListViewModelFactory implements Provider {
  public ConversationModule.ViewModel module;

  /**
   * No constructor sets this field or module, so both must be assigned before get(); otherwise
   * get() throws NullPointerException.
   */
  public Provider<ConversationViewModelFactory> factoryProvider;

  @Override
  public CommunicationListViewModel get() {
    return provideCommunicationListViewModel(module, factoryProvider.get());
  }

  public static CommunicationListViewModel provideCommunicationListViewModel(
      ConversationModule.ViewModel instance, ConversationViewModelFactory factory) {
    return Preconditions.checkNotNullFromProvides(instance.provideCommunicationListViewModel(factory));
  }
}
