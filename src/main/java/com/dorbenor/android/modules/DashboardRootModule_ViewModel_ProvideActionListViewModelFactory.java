/*
 * Dagger factory for ActionListViewModel; the wrapped module creates it without any other
 * dependency, and the result is null-checked before it is handed out.
 */
package com.dorbenor.android.modules;

import com.dorbenor.shared.clients.presentation.viewModels.action.ActionListViewModel;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DashboardRootModule_ViewModel_ProvideActionListViewModelFactory implements Provider<ActionListViewModel> {
  /**
   * Stored by the constructor and called on each get().
   */
  public final DashboardRootModule.ViewModel module;

  public DashboardRootModule_ViewModel_ProvideActionListViewModelFactory(
      DashboardRootModule.ViewModel module) {
    this.module = module;
  }

  @Override
  public ActionListViewModel get() {
    return provideActionListViewModel(module);
  }

  public static DashboardRootModule_ViewModel_ProvideActionListViewModelFactory create(
      DashboardRootModule.ViewModel module) {
    return new DashboardRootModule_ViewModel_ProvideActionListViewModelFactory(module);
  }

  /**
   * Callable without a factory; throws NullPointerException when the module returns null.
   */
  public static ActionListViewModel provideActionListViewModel(DashboardRootModule.ViewModel instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideActionListViewModel());
  }
}
