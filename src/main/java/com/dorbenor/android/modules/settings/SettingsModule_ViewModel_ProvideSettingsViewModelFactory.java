/*
 * Supplies a SettingsViewModel from SettingsModule.ViewModel and a provider of
 * SettingsViewModelFactory: get() takes a factory from the provider, passes it to the module's
 * provideSettingsViewModel and refuses a null result.
 */
package com.dorbenor.android.modules.settings;

import com.dorbenor.android.presentation.settings.SettingsViewModel;
import com.dorbenor.android.presentation.settings.SettingsViewModelFactory;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsModule_ViewModel_ProvideSettingsViewModelFactory implements Provider {
  public final SettingsModule.ViewModel module;

  public final Provider<SettingsViewModelFactory> factoryProvider;

  public SettingsModule_ViewModel_ProvideSettingsViewModelFactory(SettingsModule.ViewModel module,
      Provider<SettingsViewModelFactory> factoryProvider) {
    this.module = module;
    this.factoryProvider = factoryProvider;
  }

  @Override
  public SettingsViewModel get() {
    // The factory is requested once per get() call and not kept.
    return provideSettingsViewModel(module, factoryProvider.get());
  }

  /**
   * Static shortcut for the constructor.
   */
  public static SettingsModule_ViewModel_ProvideSettingsViewModelFactory create(SettingsModule.ViewModel module,
      Provider<SettingsViewModelFactory> factoryProvider) {
    return new SettingsModule_ViewModel_ProvideSettingsViewModelFactory(module, factoryProvider);
  }

  public static SettingsViewModel provideSettingsViewModel(SettingsModule.ViewModel instance,
      SettingsViewModelFactory factory) {
    // checkNotNullFromProvides throws NullPointerException when provideSettingsViewModel returns
    // null, so callers never receive null.
    return Preconditions.checkNotNullFromProvides(instance.provideSettingsViewModel(factory));
  }
}
