/*
 * Assigns an ActionResultSummaryViewModel to an ActionResultViewHtmlFragment's viewModel field;
 * ActionResultSummaryActivity is given the same view model type.
 */
package com.dorbenor.android.views.communication;

import com.dorbenor.android.conversation.presentation.ActionResultSummaryViewModel;

public final class ActionResultViewHtmlFragment_MembersInjector {
  public static void injectViewModel(ActionResultViewHtmlFragment instance,
      ActionResultSummaryViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
