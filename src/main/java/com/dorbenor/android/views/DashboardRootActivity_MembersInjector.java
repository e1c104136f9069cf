/*
 * Fills the viewModel and appUpdateManager fields of a DashboardRootActivity through two
 * independent static setters. Each is a plain assignment with no checks and no required order.
 */
package com.dorbenor.android.views;

import com.dorbenor.shared.clients.presentation.viewModels.authentication.DashboardRootViewModel;
import com.google.android.play.core.appupdate.AppUpdateManager;

public final class DashboardRootActivity_MembersInjector {
  public static void injectViewModel(DashboardRootActivity instance, DashboardRootViewModel viewModel) {
    instance.viewModel = viewModel;
  }

  public static void injectAppUpdateManager(DashboardRootActivity instance,
      AppUpdateManager appUpdateManager) {
    instance.appUpdateManager = appUpdateManager;
  }
}
