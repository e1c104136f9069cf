/*
 * Yields a ConversationDocViewModel. get() resolves a ConversationViewModelFactory and passes it
 * to the ViewModel module, and a null return is rejected with NullPointerException.
 */
package com.dorbenor.android.conversation.module;

import com.dorbenor.android.conversation.presentation.ConversationViewModelFactory;
import com.dorbenor.shared.clients.presentation.viewModels.communication.ConversationDocViewModel;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConversationModule_ViewModel_ProvideConversationDocViewModelFactory implements Provider {
  public ConversationModule.ViewModel module;

  /**
   * Must be assigned, along with module, before get() is called, because no constructor
   * initializes either field.
   */
  public Provider<ConversationViewModelFactory> factoryProvider;

  @Override
  public ConversationDocViewModel get() {
    return provideConversationDocViewModel(module, factoryProvider.get());
  }

  public static ConversationDocViewModel provideConversationDocViewModel(
      ConversationModule.ViewModel instance, ConversationViewModelFactory factory) {
    return Preconditions.checkNotNullFromProvides(instance.provideConversationDocViewModel(factory));
  }
}
