/*
 * Dagger factory for DashboardRootViewModel. Each get() first obtains a
 * DashboardRootViewModelFactory from factoryProvider, then passes it to the module's provide
 * method, which builds the view model; the result must not be null. create mirrors the
 * constructor, and the static provide method allows the same construction from an existing factory
 * object.
 */
package com.dorbenor.android.modules;

import com.dorbenor.shared.clients.presentation.viewModels.authentication.DashboardRootViewModel;
import com.dorbenor.android.presentation.dashboard.DashboardRootViewModelFactory;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DashboardRootModule_ViewModel_ProvideDashboardRootViewModelFactory implements Provider<DashboardRootViewModel> {
  public final DashboardRootModule.ViewModel module;

  /**
   * Read on every get(), so each call may receive a different DashboardRootViewModelFactory
   * depending on that provider.
   */
  public final Provider<DashboardRootViewModelFactory> factoryProvider;

  public DashboardRootModule_ViewModel_ProvideDashboardRootViewModelFactory(
      DashboardRootModule.ViewModel module, Provider<DashboardRootViewModelFactory> factoryProvider) {
    this.module = module;
    this.factoryProvider = factoryProvider;
  }

  @Override
  public DashboardRootViewModel get() {
    return provideDashboardRootViewModel(module, factoryProvider.get());
  }

  public static DashboardRootModule_ViewModel_ProvideDashboardRootViewModelFactory create(
      DashboardRootModule.ViewModel module, Provider<DashboardRootViewModelFactory> factoryProvider) {
    return new DashboardRootModule_ViewModel_ProvideDashboardRootViewModelFactory(module, factoryProvider);
  }

  public static DashboardRootViewModel provideDashboardRootViewModel(
      DashboardRootModule.ViewModel instance, DashboardRootViewModelFactory factory) {
    // NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideDashboardRootViewModel(factory));
  }
}
