/*
 * Stores a CommunicationInfoViewModel in a ConversationInfoFragment's viewModel field; the method
 * is static, so the target instance is passed in explicitly.
 */
package com.dorbenor.android.views.communication;

import com.dorbenor.shared.clients.presentation.viewModels.communication.CommunicationInfoViewModel;

public final class ConversationInfoFragment_MembersInjector {
  public static void injectViewModel(ConversationInfoFragment instance,
      CommunicationInfoViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
