/*
 * Stores a ConversationDocViewModel in a SharedDocumentListFragment's convDocsViewModel field,
 * which needs package visibility for this direct assignment.
 */
package com.dorbenor.android.views.documents;

import com.dorbenor.shared.clients.presentation.viewModels.communication.ConversationDocViewModel;

public final class SharedDocumentListFragment_MembersInjector {
  public static void injectConvDocsViewModel(final SharedDocumentListFragment instance,
      final ConversationDocViewModel convDocsViewModel) {
    instance.convDocsViewModel = convDocsViewModel;
  }
}
