/*
 * Writes the given ConversationDocViewModel into a DocumentSelectionDialog's convDocsViewModel
 * field; the single static method only assigns and does nothing else.
 */
package com.dorbenor.android.views.communication;

import com.dorbenor.shared.clients.presentation.viewModels.communication.ConversationDocViewModel;

public final class DocumentSelectionDialog_MembersInjector {
  public static void injectConvDocsViewModel(DocumentSelectionDialog instance,
      ConversationDocViewModel convDocsViewModel) {
    instance.convDocsViewModel = convDocsViewModel;
  }
}
