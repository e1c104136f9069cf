/*
 * Stores the given EditDocumentCameraViewModel in an EditDocumentCamera's viewModel field through
 * a single static assignment method.
 */
package com.dorbenor.android.views.camera;

import com.dorbenor.android.presentation.camera.EditDocumentCameraViewModel;

public final class EditDocumentCamera_MembersInjector {
  public static void injectViewModel(EditDocumentCamera instance,
      EditDocumentCameraViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
