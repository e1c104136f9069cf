/*
 * Supplies the NetworkStatusProvider by calling
 * DorbenorCameraModule.UseCase.provideNetworkStatusProvider, which takes no dependencies, so the
 * factory holds only the module instance.
 */
package com.dorbenor.android.modules.camera;

import dagger.internal.Preconditions;

import io.dorbenor.shared.utils.NetworkStatusProvider;

import javax.inject.Provider;

public final class DorbenorCameraModule_UseCase_ProvideNetworkStatusProviderFactory implements Provider<NetworkStatusProvider> {
  public final DorbenorCameraModule.UseCase module;

  public DorbenorCameraModule_UseCase_ProvideNetworkStatusProviderFactory(DorbenorCameraModule.UseCase module) {
    this.module = module;
  }

  @Override
  public NetworkStatusProvider get() {
    return provideNetworkStatusProvider(module);
  }

  public static DorbenorCameraModule_UseCase_ProvideNetworkStatusProviderFactory create(
      DorbenorCameraModule.UseCase module) {
    return new DorbenorCameraModule_UseCase_ProvideNetworkStatusProviderFactory(module);
  }

  public static NetworkStatusProvider provideNetworkStatusProvider(DorbenorCameraModule.UseCase instance) {
    // A null result from the module raises NullPointerException instead of being passed on.
    return Preconditions.checkNotNullFromProvides(instance.provideNetworkStatusProvider());
  }
}
