/*
 * Assigns the supplied ContactOrConversationViewModel directly to the shared space selection
 * fragment's viewModel field.
 */
package com.dorbenor.android.views.sharedspaces;

import com.dorbenor.shared.clients.presentation.viewModels.communication.ContactOrConversationViewModel;

public final class SharedSpaceSelectionFragment_MembersInjector {
  public static void injectViewModel(SharedSpaceSelectionFragment instance,
      ContactOrConversationViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
