/*
 * Hands a SelectDocumentsViewModel to a SelectDocumentsFragment by assigning its field directly,
 * so that field must be visible within this package.
 */
package com.dorbenor.android.views.documents;

import com.dorbenor.shared.clients.presentation.viewModels.communication.SelectDocumentsViewModel;

public final class SelectDocumentsFragment_MembersInjector {
  public static void injectSelectDocumentsViewModel(final SelectDocumentsFragment instance,
      final SelectDocumentsViewModel selectDocumentsViewModel) {
    instance.selectDocumentsViewModel = selectDocumentsViewModel;
  }
}
