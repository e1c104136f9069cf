/*
 * Assigns a CommunicationInfoViewModel to a ParticipantRoleFragment's viewModel field through one
 * static method that overwrites any value already there.
 */
package com.dorbenor.android.views.communication;

import com.dorbenor.shared.clients.presentation.viewModels.communication.CommunicationInfoViewModel;

public final class ParticipantRoleFragment_MembersInjector {
  public static void injectViewModel(ParticipantRoleFragment instance,
      CommunicationInfoViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
