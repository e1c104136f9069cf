/*
 * Builds a ContactOrConversationViewModel from a SelectContactOrConversationViewModelFactory; the
 * other view model factories here take ConversationViewModelFactory instead. The constructor or
 * create stores the module and the factory provider. get() resolves the factory and delegates to
 * the module, and a null result raises NullPointerException.
 */
package com.dorbenor.android.conversation.module;

import com.dorbenor.android.conversation.presentation.SelectContactOrConversationViewModelFactory;
import com.dorbenor.shared.clients.presentation.viewModels.communication.ContactOrConversationViewModel;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConversationModule_ViewModel_ProvideContactOrConversationViewModelFactory implements Provider {
  public final ConversationModule.ViewModel module;

  /**
   * Resolved once per get() call, just before the module is invoked.
   */
  public final Provider<SelectContactOrConversationViewModelFactory> factoryProvider;

  public ConversationModule_ViewModel_ProvideContactOrConversationViewModelFactory(
      ConversationModule.ViewModel module,
      Provider<SelectContactOrConversationViewModelFactory> factoryProvider) {
    this.module = module;
    this.factoryProvider = factoryProvider;
  }

  @Override
  public ContactOrConversationViewModel get() {
    return provideContactOrConversationViewModel(module, factoryProvider.get());
  }

  /**
   * Same as the constructor; it stores the arguments without checking them for null.
   */
  public static ConversationModule_ViewModel_ProvideContactOrConversationViewModelFactory create(
      ConversationModule.ViewModel module,
      Provider<SelectContactOrConversationViewModelFactory> factoryProvider) {
    return new ConversationModule_ViewModel_ProvideContactOrConversationViewModelFactory(module, factoryProvider);
  }

  public static ContactOrConversationViewModel provideContactOrConversationViewModel(
      ConversationModule.ViewModel instance,
      SelectContactOrConversationViewModelFactory factory) {
    return Preconditions.checkNotNullFromProvides(instance.provideContactOrConversationViewModel(factory));
  }
}
