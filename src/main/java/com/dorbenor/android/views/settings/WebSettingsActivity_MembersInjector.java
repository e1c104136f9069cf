/*
 * Assigns the supplied SettingsViewModel directly to the web settings activity's viewModel field.
 */
package com.dorbenor.android.views.settings;

import com.dorbenor.android.presentation.settings.SettingsViewModel;

public final class WebSettingsActivity_MembersInjector {
  public static void injectViewModel(WebSettingsActivity instance, SettingsViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
