/*
 * Sets the ActionListViewModel on a DashboardBottomSheet by writing its field directly.
 */
package com.dorbenor.android.views.dashboard;

import com.dorbenor.shared.clients.presentation.viewModels.action.ActionListViewModel;

public final class DashboardBottomSheet_MembersInjector {
  public static void injectViewModel(final DashboardBottomSheet instance,
      final ActionListViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
