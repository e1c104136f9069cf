/*
 * Creates an ActionResultSummaryViewModel by asking the ViewModel module to build it from a
 * ConversationViewModelFactory. The constructor or create keeps the module and a provider of that
 * factory. get() resolves the factory and delegates, and the static method applies Dagger's
 * non-null check to the module's result.
 */
package com.dorbenor.android.conversation.module;

import com.dorbenor.android.conversation.presentation.ActionResultSummaryViewModel;
import com.dorbenor.android.conversation.presentation.ConversationViewModelFactory;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConversationModule_ViewModel_ProvideActionResultSummaryViewModelFactory implements Provider {
  public final ConversationModule.ViewModel module;

  public final Provider<ConversationViewModelFactory> factoryProvider;

  public ConversationModule_ViewModel_ProvideActionResultSummaryViewModelFactory(
      ConversationModule.ViewModel module,
      Provider<ConversationViewModelFactory> factoryProvider) {
    this.module = module;
    this.factoryProvider = factoryProvider;
  }

  @Override
  public ActionResultSummaryViewModel get() {
    // Each call resolves the factory again and asks the module for a view model, so whether an
    // instance is reused depends on the module and the factory provider.
    return provideActionResultSummaryViewModel(module, factoryProvider.get());
  }

  public static ConversationModule_ViewModel_ProvideActionResultSummaryViewModelFactory create(
      ConversationModule.ViewModel module,
      Provider<ConversationViewModelFactory> factoryProvider) {
    return new ConversationModule_ViewModel_ProvideActionResultSummaryViewModelFactory(module, factoryProvider);
  }

  public static ActionResultSummaryViewModel provideActionResultSummaryViewModel(
      ConversationModule.ViewModel instance, ConversationViewModelFactory factory) {
    return Preconditions.checkNotNullFromProvides(instance.provideActionResultSummaryViewModel(factory));
  }
}
