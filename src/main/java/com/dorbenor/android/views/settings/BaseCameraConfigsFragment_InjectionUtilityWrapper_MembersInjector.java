/*
 * Assigns the supplied CameraConfigViewModel directly to the viewModel field of the fragment's
 * wrapper.
 */
package com.dorbenor.android.views.settings;

import com.dorbenor.android.presentation.settings.CameraConfigViewModel;

public final class BaseCameraConfigsFragment_InjectionUtilityWrapper_MembersInjector {
  public static void injectViewModel(BaseCameraConfigsFragment.InjectionUtilityWrapper instance,
      CameraConfigViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
