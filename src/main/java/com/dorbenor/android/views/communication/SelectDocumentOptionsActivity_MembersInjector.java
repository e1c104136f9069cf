/*
 * Sets a SelectDocumentOptionsActivity's viewModel field to the passed SelectDocumentsViewModel
 * through a single static method that does a direct assignment.
 */
package com.dorbenor.android.views.communication;

import com.dorbenor.shared.clients.presentation.viewModels.communication.SelectDocumentsViewModel;

public final class SelectDocumentOptionsActivity_MembersInjector {
  public static void injectViewModel(SelectDocumentOptionsActivity instance,
      SelectDocumentsViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
