/*
 * Supplies AddThumbnailUseCase by calling DorbenorCameraModule.UseCase.provideAddThumbnailUseCase,
 * with no arguments, on each get(). The static helper lets callers run the module method directly
 * with the same null check.
 */
package com.dorbenor.android.modules.camera;

import com.dorbenor.shared.clients.domain.documents.AddThumbnailUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DorbenorCameraModule_UseCase_ProvideAddThumbnailUseCaseFactory implements Provider<AddThumbnailUseCase> {
  public final DorbenorCameraModule.UseCase module;

  public DorbenorCameraModule_UseCase_ProvideAddThumbnailUseCaseFactory(
      DorbenorCameraModule.UseCase module) {
    this.module = module;
  }

  @Override
  public AddThumbnailUseCase get() {
    return provideAddThumbnailUseCase(module);
  }

  public static DorbenorCameraModule_UseCase_ProvideAddThumbnailUseCaseFactory create(
      DorbenorCameraModule.UseCase module) {
    return new DorbenorCameraModule_UseCase_ProvideAddThumbnailUseCaseFactory(module);
  }

  public static AddThumbnailUseCase provideAddThumbnailUseCase(DorbenorCameraModule.UseCase instance) {
    // checkNotNullFromProvides returns the value unchanged when it is not null and throws
    // NullPointerException otherwise.
    return Preconditions.checkNotNullFromProvides(instance.provideAddThumbnailUseCase());
  }
}
