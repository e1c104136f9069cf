/*
 * Supplies the conversation-presentation ConversationDetailViewModel, not the shared-clients type
 * with the same name. get() passes a resolved ConversationViewModelFactory to the ViewModel
 * module. Instances are built through the constructor or create, which keep the module and the
 * factory provider for later get() calls.
 */
package com.dorbenor.android.conversation.module;

import com.dorbenor.android.conversation.presentation.ConversationDetailViewModel;
import com.dorbenor.android.conversation.presentation.ConversationViewModelFactory;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConversationModule_ViewModel_ProvideConversationDetailViewModelFactory implements Provider {
  public final ConversationModule.ViewModel module;

  public final Provider<ConversationViewModelFactory> factoryProvider;

  public ConversationModule_ViewModel_ProvideConversationDetailViewModelFactory(
      ConversationModule.ViewModel module,
      Provider<ConversationViewModelFactory> factoryProvider) {
    this.module = module;
    this.factoryProvider = factoryProvider;
  }

  @Override
  public ConversationDetailViewModel get() {
    // Every call resolves the factory and calls the module again; nothing is cached here.
    return provideConversationDetailViewModel(module, factoryProvider.get());
  }

  public static ConversationModule_ViewModel_ProvideConversationDetailViewModelFactory create(
      ConversationModule.ViewModel module,
      Provider<ConversationViewModelFactory> factoryProvider) {
    return new ConversationModule_ViewModel_ProvideConversationDetailViewModelFactory(module, factoryProvider);
  }

  public static ConversationDetailViewModel provideConversationDetailViewModel(
      ConversationModule.ViewModel instance, ConversationViewModelFactory factory) {
    // A null returned by the module becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideConversationDetailViewModel(factory));
  }
}
