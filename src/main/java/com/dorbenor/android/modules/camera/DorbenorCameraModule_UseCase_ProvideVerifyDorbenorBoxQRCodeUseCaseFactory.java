/*
 * Supplies VerifyDorbenorBoxQRCodeUseCase from DorbenorCameraModule.UseCase, giving it a
 * NetworkStatusProvider obtained from an injected provider each time. The static create builds the
 * factory, and get delegates to the static provideVerifyDorbenorBoxQRCodeUseCase, which makes the
 * null-checked module call.
 */
package com.dorbenor.android.modules.camera;

import com.dorbenor.shared.clients.domain.dorbenorBox.VerifyDorbenorBoxQRCodeUseCase;

import dagger.internal.Preconditions;

import io.dorbenor.shared.utils.NetworkStatusProvider;

import javax.inject.Provider;

public final class DorbenorCameraModule_UseCase_ProvideVerifyDorbenorBoxQRCodeUseCaseFactory implements Provider<VerifyDorbenorBoxQRCodeUseCase> {
  public final DorbenorCameraModule.UseCase module;

  /**
   * A Provider of NetworkStatusProvider, not the status provider itself; get unwraps it once per
   * call before passing the result to the module.
   */
  public final Provider<NetworkStatusProvider> networkStatusProvider;

  public DorbenorCameraModule_UseCase_ProvideVerifyDorbenorBoxQRCodeUseCaseFactory(DorbenorCameraModule.UseCase module,
      Provider<NetworkStatusProvider> networkStatusProvider) {
    this.module = module;
    this.networkStatusProvider = networkStatusProvider;
  }

  @Override
  public VerifyDorbenorBoxQRCodeUseCase get() {
    return provideVerifyDorbenorBoxQRCodeUseCase(module, networkStatusProvider.get());
  }

  public static DorbenorCameraModule_UseCase_ProvideVerifyDorbenorBoxQRCodeUseCaseFactory create(
      DorbenorCameraModule.UseCase module, Provider<NetworkStatusProvider> networkStatusProvider) {
    return new DorbenorCameraModule_UseCase_ProvideVerifyDorbenorBoxQRCodeUseCaseFactory(module, networkStatusProvider);
  }

  public static VerifyDorbenorBoxQRCodeUseCase provideVerifyDorbenorBoxQRCodeUseCase(DorbenorCameraModule.UseCase instance,
      NetworkStatusProvider networkStatusProvider) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideVerifyDorbenorBoxQRCodeUseCase(networkStatusProvider));
  }
}
