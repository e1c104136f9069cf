/*
 * Supplies EditDocumentCameraViewModel by calling
 * DorbenorCameraModule.ViewModel.provideEditDocumentCameraViewModel with an
 * EditDocumentCameraViewModelFactory fetched from its provider on each request. get performs that
 * fetch and delegates to the static provideEditDocumentCameraViewModel, which makes the
 * null-checked module call; create is the static way to build the factory.
 */
package com.dorbenor.android.modules.camera;

import com.dorbenor.android.presentation.camera.EditDocumentCameraViewModel;
import com.dorbenor.android.presentation.camera.EditDocumentCameraViewModelFactory;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DorbenorCameraModule_ViewModel_ProvideEditDocumentCameraViewModelFactory implements Provider<EditDocumentCameraViewModel> {
  public final DorbenorCameraModule.ViewModel module;

  /**
   * Supplies the EditDocumentCameraViewModelFactory that the module consumes; this class, by
   * contrast, is the Provider of the view model itself.
   */
  public final Provider<EditDocumentCameraViewModelFactory> factoryProvider;

  public DorbenorCameraModule_ViewModel_ProvideEditDocumentCameraViewModelFactory(DorbenorCameraModule.ViewModel module,
      Provider<EditDocumentCameraViewModelFactory> factoryProvider) {
    this.module = module;
    this.factoryProvider = factoryProvider;
  }

  @Override
  public EditDocumentCameraViewModel get() {
    return provideEditDocumentCameraViewModel(module, factoryProvider.get());
  }

  public static DorbenorCameraModule_ViewModel_ProvideEditDocumentCameraViewModelFactory create(
      DorbenorCameraModule.ViewModel module, Provider<EditDocumentCameraViewModelFactory> factoryProvider) {
    return new DorbenorCameraModule_ViewModel_ProvideEditDocumentCameraViewModelFactory(module, factoryProvider);
  }

  public static EditDocumentCameraViewModel provideEditDocumentCameraViewModel(DorbenorCameraModule.ViewModel instance,
      EditDocumentCameraViewModelFactory factory) {
    // Throws NullPointerException rather than return a null view model.
    return Preconditions.checkNotNullFromProvides(instance.provideEditDocumentCameraViewModel(factory));
  }
}
