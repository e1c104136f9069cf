/*
 * Assigns the supplied CommunicationInfoViewModel directly to the shared space info fragment's
 * viewModel field.
 */
package com.dorbenor.android.views.sharedspaces;

import com.dorbenor.shared.clients.presentation.viewModels.communication.CommunicationInfoViewModel;

public final class SharedSpaceInfoFragment_MembersInjector {
  public static void injectViewModel(SharedSpaceInfoFragment instance,
      CommunicationInfoViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
