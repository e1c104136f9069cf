/*
 * Supplies DorbenorCameraViewModel by passing a DorbenorCameraViewModelFactory to
 * DorbenorCameraModule.ViewModel.provideDorbenorCameraViewModel; get fetches the factory, then
 * runs the static provideDorbenorCameraViewModel, which wraps the module call in a null check.
 */
package com.dorbenor.android.modules.camera;

import com.dorbenor.android.presentation.camera.DorbenorCameraViewModel;
import com.dorbenor.android.presentation.camera.DorbenorCameraViewModelFactory;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds DorbenorCameraViewModel through the module from a DorbenorCameraViewModelFactory obtained per
 * request.
 */
public final class DorbenorCameraModule_ViewModel_ProvideDorbenorCameraViewModelFactory implements Provider<DorbenorCameraViewModel> {
  public final DorbenorCameraModule.ViewModel module;

  /**
   * Yields the DorbenorCameraViewModelFactory that the module consumes, whereas this class is
   * itself the Provider of the view model.
   */
  public final Provider<DorbenorCameraViewModelFactory> factoryProvider;

  public DorbenorCameraModule_ViewModel_ProvideDorbenorCameraViewModelFactory(DorbenorCameraModule.ViewModel module,
      Provider<DorbenorCameraViewModelFactory> factoryProvider) {
    this.module = module;
    this.factoryProvider = factoryProvider;
  }

  @Override
  public DorbenorCameraViewModel get() {
    return provideDorbenorCameraViewModel(module, factoryProvider.get());
  }

  public static DorbenorCameraModule_ViewModel_ProvideDorbenorCameraViewModelFactory create(
      DorbenorCameraModule.ViewModel module, Provider<DorbenorCameraViewModelFactory> factoryProvider) {
    return new DorbenorCameraModule_ViewModel_ProvideDorbenorCameraViewModelFactory(module, factoryProvider);
  }

  public static DorbenorCameraViewModel provideDorbenorCameraViewModel(DorbenorCameraModule.ViewModel instance,
      DorbenorCameraViewModelFactory factory) {
    // A null view model from the module triggers NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideDorbenorCameraViewModel(factory));
  }
}
