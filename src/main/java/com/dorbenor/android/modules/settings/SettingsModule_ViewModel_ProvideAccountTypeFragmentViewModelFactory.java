/*
 * Supplies an AccountInfoViewModel by pairing SettingsModule.ViewModel with a provider of
 * AccountInfoViewModelFactory: get() fetches a factory, passes it to the module's
 * provideAccountTypeFragmentViewModel and rejects a null result. The static helper does the same
 * for callers that already hold a factory.
 */
package com.dorbenor.android.modules.settings;

import com.dorbenor.android.presentation.settings.AccountInfoViewModel;
import com.dorbenor.android.presentation.settings.AccountInfoViewModelFactory;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsModule_ViewModel_ProvideAccountTypeFragmentViewModelFactory implements Provider {
  public final SettingsModule.ViewModel module;

  public final Provider<AccountInfoViewModelFactory> factoryProvider;

  public SettingsModule_ViewModel_ProvideAccountTypeFragmentViewModelFactory(SettingsModule.ViewModel module,
      Provider<AccountInfoViewModelFactory> factoryProvider) {
    this.module = module;
    this.factoryProvider = factoryProvider;
  }

  @Override
  public AccountInfoViewModel get() {
    // factoryProvider is asked again on every get(), so no factory is cached here.
    return provideAccountTypeFragmentViewModel(module, factoryProvider.get());
  }

  public static SettingsModule_ViewModel_ProvideAccountTypeFragmentViewModelFactory create(
      SettingsModule.ViewModel module, Provider<AccountInfoViewModelFactory> factoryProvider) {
    return new SettingsModule_ViewModel_ProvideAccountTypeFragmentViewModelFactory(module, factoryProvider);
  }

  public static AccountInfoViewModel provideAccountTypeFragmentViewModel(
      SettingsModule.ViewModel instance, AccountInfoViewModelFactory factory) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideAccountTypeFragmentViewModel(factory));
  }
}
