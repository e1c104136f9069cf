/*
 * Writes a ContactOrConversationViewModel into the viewModel field of
 * BaseParticipantInviteInfoFragment's nested InjectionUtilityWrapper, not of the fragment itself,
 * through a single static assignment method.
 */
package com.dorbenor.android.views.communication;

import com.dorbenor.shared.clients.presentation.viewModels.communication.ContactOrConversationViewModel;

public final class BaseParticipantInviteInfoFragment_InjectionUtilityWrapper_MembersInjector {
  public static void injectViewModel(
      BaseParticipantInviteInfoFragment.InjectionUtilityWrapper instance,
      ContactOrConversationViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
