/*
 * Assigns the given ContactOrConversationViewModel to a ContactSelectionFragment's viewModel field
 * in one static method, storing whatever reference is passed, null included.
 */
package com.dorbenor.android.views.communication;

import com.dorbenor.shared.clients.presentation.viewModels.communication.ContactOrConversationViewModel;

public final class ContactSelectionFragment_MembersInjector {
  public static void injectViewModel(ContactSelectionFragment instance,
      ContactOrConversationViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
