/*
 * Gives a ShareWithContactActivity its ContactOrConversationViewModel by writing the activity's
 * viewModel field directly.
 */
package com.dorbenor.android.views.documents;

import com.dorbenor.shared.clients.presentation.viewModels.communication.ContactOrConversationViewModel;

public final class ShareWithContactActivity_MembersInjector {
  public static void injectViewModel(final ShareWithContactActivity instance,
      final ContactOrConversationViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
