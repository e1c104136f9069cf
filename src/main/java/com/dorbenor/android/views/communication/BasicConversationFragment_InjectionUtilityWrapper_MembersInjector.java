/*
 * Fills the viewModel and importHelper fields of BasicConversationFragment's nested
 * InjectionUtilityWrapper, not of the fragment, using two independent static setters. Each is a
 * plain assignment, so they can be called in either order.
 */
package com.dorbenor.android.views.communication;

import com.dorbenor.android.conversation.presentation.ConversationDetailViewModel;
import com.dorbenor.android.presentation.document.ImportHelper;

public final class BasicConversationFragment_InjectionUtilityWrapper_MembersInjector {
  public static void injectViewModel(BasicConversationFragment.InjectionUtilityWrapper instance,
      ConversationDetailViewModel viewModel) {
    instance.viewModel = viewModel;
  }

  public static void injectImportHelper(BasicConversationFragment.InjectionUtilityWrapper instance,
      ImportHelper importHelper) {
    instance.importHelper = importHelper;
  }
}
