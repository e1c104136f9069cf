/*
 * Assigns a DorbenorCameraViewModel to a DorbenorCamera's viewModel field through one static
 * method, with no checks.
 */
package com.dorbenor.android.views.camera;

import com.dorbenor.android.presentation.camera.DorbenorCameraViewModel;

public final class DorbenorCamera_MembersInjector {
  public static void injectViewModel(DorbenorCamera instance,
      DorbenorCameraViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
