/*
 * Supplies CompressCapturedDocUseCase by calling
 * DorbenorCameraModule.UseCase.provideCompressCapturedDocUseCase on each get(). No other
 * dependency is needed because that method takes no arguments.
 */
package com.dorbenor.android.modules.camera;

import com.dorbenor.android.domain.camera.CompressCapturedDocUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DorbenorCameraModule_UseCase_ProvideCompressCapturedDocUseCaseFactory implements Provider<CompressCapturedDocUseCase> {
  public final DorbenorCameraModule.UseCase module;

  public DorbenorCameraModule_UseCase_ProvideCompressCapturedDocUseCaseFactory(
      DorbenorCameraModule.UseCase module) {
    this.module = module;
  }

  @Override
  public CompressCapturedDocUseCase get() {
    // Every call delegates to the module, so provideCompressCapturedDocUseCase, not this class,
    // decides whether the same use case comes back each time.
    return provideCompressCapturedDocUseCase(module);
  }

  public static DorbenorCameraModule_UseCase_ProvideCompressCapturedDocUseCaseFactory create(
      DorbenorCameraModule.UseCase module) {
    return new DorbenorCameraModule_UseCase_ProvideCompressCapturedDocUseCaseFactory(module);
  }

  public static CompressCapturedDocUseCase provideCompressCapturedDocUseCase(
      DorbenorCameraModule.UseCase instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideCompressCapturedDocUseCase());
  }
}
