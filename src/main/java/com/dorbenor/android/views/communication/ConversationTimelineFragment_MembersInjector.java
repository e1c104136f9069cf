/*
 * Sets the viewModel field of a ConversationTimelineFragment to the passed
 * CommunicationInfoViewModel with one static method and no validation of either argument.
 */
package com.dorbenor.android.views.communication;

import com.dorbenor.shared.clients.presentation.viewModels.communication.CommunicationInfoViewModel;

public final class ConversationTimelineFragment_MembersInjector {
  public static void injectViewModel(ConversationTimelineFragment instance,
      CommunicationInfoViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
