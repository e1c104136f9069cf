/*
 * Assigns the supplied AccountInfoViewModel directly to the email fragment's viewModel field.
 */
package com.dorbenor.android.views.settings;

import com.dorbenor.android.presentation.settings.AccountInfoViewModel;

public final class DorbenorEmailFragment_MembersInjector {
  public static void injectViewModel(DorbenorEmailFragment instance, AccountInfoViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
