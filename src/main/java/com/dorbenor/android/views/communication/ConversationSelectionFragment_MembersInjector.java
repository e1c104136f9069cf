/*
 * Puts the given ContactOrConversationViewModel into a ConversationSelectionFragment's viewModel
 * field by direct assignment; ContactSelectionFragment is given the same view model type.
 */
package com.dorbenor.android.views.communication;

import com.dorbenor.shared.clients.presentation.viewModels.communication.ContactOrConversationViewModel;

public final class ConversationSelectionFragment_MembersInjector {
  public static void injectViewModel(ConversationSelectionFragment instance,
      ContactOrConversationViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
