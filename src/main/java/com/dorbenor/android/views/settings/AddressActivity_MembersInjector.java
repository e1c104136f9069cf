/*
 * Assigns the supplied AddressActivityViewModel directly to the activity's viewModel field.
 */
package com.dorbenor.android.views.settings;

import com.dorbenor.android.presentation.settings.AddressActivityViewModel;

public final class AddressActivity_MembersInjector {
  public static void injectViewModel(AddressActivity instance, AddressActivityViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
