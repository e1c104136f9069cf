/*
 * Stores the given CommunicationInfoViewModel in a RemoveConversationParticipantFragment's
 * viewModel field by plain assignment, replacing whatever reference the field held before.
 */
package com.dorbenor.android.views.communication;

import com.dorbenor.shared.clients.presentation.viewModels.communication.CommunicationInfoViewModel;

public final class RemoveConversationParticipantFragment_MembersInjector {
  public static void injectViewModel(RemoveConversationParticipantFragment instance,
      CommunicationInfoViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
