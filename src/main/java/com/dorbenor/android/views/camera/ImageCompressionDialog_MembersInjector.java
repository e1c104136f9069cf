/*
 * Places a DorbenorCameraViewModel in an ImageCompressionDialog's viewModel field; DorbenorCamera
 * is given the same view model type.
 */
package com.dorbenor.android.views.camera;

import com.dorbenor.android.presentation.camera.DorbenorCameraViewModel;

public final class ImageCompressionDialog_MembersInjector {
  public static void injectViewModel(ImageCompressionDialog instance,
      DorbenorCameraViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
