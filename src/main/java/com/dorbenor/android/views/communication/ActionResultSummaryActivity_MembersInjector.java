/*
 * Sets an ActionResultSummaryActivity's viewModel field to the given ActionResultSummaryViewModel
 * by direct assignment from one static method, without null checks.
 */
package com.dorbenor.android.views.communication;

import com.dorbenor.android.conversation.presentation.ActionResultSummaryViewModel;

public final class ActionResultSummaryActivity_MembersInjector {
  public static void injectViewModel(ActionResultSummaryActivity instance,
      ActionResultSummaryViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
