/*
 * Assigns a ConversationDetailViewModel, the type ConversationDetailActivity also receives, to a
 * ConversationRequestActionActivity's viewModel field through one static method.
 */
package com.dorbenor.android.views.communication;

import com.dorbenor.android.conversation.presentation.ConversationDetailViewModel;

public final class ConversationRequestActionActivity_MembersInjector {
  public static void injectViewModel(ConversationRequestActionActivity instance,
      ConversationDetailViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
