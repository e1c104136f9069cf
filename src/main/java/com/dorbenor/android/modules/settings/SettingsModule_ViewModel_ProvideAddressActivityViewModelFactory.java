/*
 * Supplies an AddressActivityViewModel from SettingsModule.ViewModel and a provider of
 * AddressActivityViewModelFactory. get() obtains a factory, hands it to the module's
 * provideAddressActivityViewModel and fails on a null result; create() and the static provide
 * method let callers skip the constructor or the provider.
 */
package com.dorbenor.android.modules.settings;

import com.dorbenor.android.presentation.settings.AddressActivityViewModel;
import com.dorbenor.android.presentation.settings.AddressActivityViewModelFactory;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsModule_ViewModel_ProvideAddressActivityViewModelFactory implements Provider {
  public final SettingsModule.ViewModel module;

  public final Provider<AddressActivityViewModelFactory> factoryProvider;

  public SettingsModule_ViewModel_ProvideAddressActivityViewModelFactory(SettingsModule.ViewModel module,
      Provider<AddressActivityViewModelFactory> factoryProvider) {
    this.module = module;
    this.factoryProvider = factoryProvider;
  }

  @Override
  public AddressActivityViewModel get() {
    // Each get() resolves factoryProvider anew before calling the module.
    return provideAddressActivityViewModel(module, factoryProvider.get());
  }

  public static SettingsModule_ViewModel_ProvideAddressActivityViewModelFactory create(
      SettingsModule.ViewModel module, Provider<AddressActivityViewModelFactory> factoryProvider) {
    return new SettingsModule_ViewModel_ProvideAddressActivityViewModelFactory(module, factoryProvider);
  }

  public static AddressActivityViewModel provideAddressActivityViewModel(
      SettingsModule.ViewModel instance, AddressActivityViewModelFactory factory) {
    // A null return from the module becomes a NullPointerException here, never a null view model.
    return Preconditions.checkNotNullFromProvides(instance.provideAddressActivityViewModel(factory));
  }
}
