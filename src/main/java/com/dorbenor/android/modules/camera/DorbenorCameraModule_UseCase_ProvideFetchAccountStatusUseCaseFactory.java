/*
 * Supplies FetchAccountStatusUseCase from
 * DorbenorCameraModule.UseCase.provideFetchAccountStatusUseCase. That method takes no arguments,
 * so the module is the only stored state.
 */
package com.dorbenor.android.modules.camera;

import com.dorbenor.shared.clients.domain.account.FetchAccountStatusUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DorbenorCameraModule_UseCase_ProvideFetchAccountStatusUseCaseFactory implements Provider<FetchAccountStatusUseCase> {
  public final DorbenorCameraModule.UseCase module;

  public DorbenorCameraModule_UseCase_ProvideFetchAccountStatusUseCaseFactory(
      DorbenorCameraModule.UseCase module) {
    this.module = module;
  }

  @Override
  public FetchAccountStatusUseCase get() {
    return provideFetchAccountStatusUseCase(module);
  }

  public static DorbenorCameraModule_UseCase_ProvideFetchAccountStatusUseCaseFactory create(
      DorbenorCameraModule.UseCase module) {
    return new DorbenorCameraModule_UseCase_ProvideFetchAccountStatusUseCaseFactory(module);
  }

  public static FetchAccountStatusUseCase provideFetchAccountStatusUseCase(
      DorbenorCameraModule.UseCase instance) {
    // The module method runs on every call with no caching here, and checkNotNullFromProvides
    // turns a null return into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideFetchAccountStatusUseCase());
  }
}
