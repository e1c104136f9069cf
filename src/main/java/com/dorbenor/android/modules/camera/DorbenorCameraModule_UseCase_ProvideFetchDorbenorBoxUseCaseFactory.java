/*
 * Supplies FetchDorbenorBoxUseCase by running
 * DorbenorCameraModule.UseCase.provideFetchDorbenorBoxUseCase each time get() is called, then
 * returning the result after a non-null check.
 */
package com.dorbenor.android.modules.camera;

import com.dorbenor.shared.clients.domain.dorbenorBox.FetchDorbenorBoxUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Needs only the module, because provideFetchDorbenorBoxUseCase takes no arguments.
 */
public final class DorbenorCameraModule_UseCase_ProvideFetchDorbenorBoxUseCaseFactory implements Provider<FetchDorbenorBoxUseCase> {
  public final DorbenorCameraModule.UseCase module;

  public DorbenorCameraModule_UseCase_ProvideFetchDorbenorBoxUseCaseFactory(
      DorbenorCameraModule.UseCase module) {
    this.module = module;
  }

  @Override
  public FetchDorbenorBoxUseCase get() {
    // Nothing is cached, so the returned use case lives as long as the module method arranges.
    return provideFetchDorbenorBoxUseCase(module);
  }

  public static DorbenorCameraModule_UseCase_ProvideFetchDorbenorBoxUseCaseFactory create(
      DorbenorCameraModule.UseCase module) {
    return new DorbenorCameraModule_UseCase_ProvideFetchDorbenorBoxUseCaseFactory(module);
  }

  public static FetchDorbenorBoxUseCase provideFetchDorbenorBoxUseCase(
      DorbenorCameraModule.UseCase instance) {
    // A null from the module method throws NullPointerException instead of being returned.
    return Preconditions.checkNotNullFromProvides(instance.provideFetchDorbenorBoxUseCase());
  }
}
