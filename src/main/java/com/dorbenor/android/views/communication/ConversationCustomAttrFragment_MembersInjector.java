/*
 * Writes a CommunicationInfoViewModel into a ConversationCustomAttrFragment's viewModel field
 * through a single static method that performs a direct assignment.
 */
package com.dorbenor.android.views.communication;

import com.dorbenor.shared.clients.presentation.viewModels.communication.CommunicationInfoViewModel;

public final class ConversationCustomAttrFragment_MembersInjector {
  public static void injectViewModel(ConversationCustomAttrFragment instance,
      CommunicationInfoViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
