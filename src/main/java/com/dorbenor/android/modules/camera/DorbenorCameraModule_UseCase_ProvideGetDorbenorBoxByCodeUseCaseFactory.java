/*
 * Supplies GetDorbenorBoxByCodeUseCase. get() takes a DorbenorBoxRepository from
 * dorbenorBoxRepositoryProvider and passes it, with the module, to the static helper, which calls
 * provideGetDorbenorBoxByCodeUseCase and rejects null.
 */
package com.dorbenor.android.modules.camera;

import com.dorbenor.android.domain.camera.GetDorbenorBoxByCodeUseCase;
import com.dorbenor.shared.clients.data.repository.fileeebox.DorbenorBoxRepository;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * There is no constructor or create(). Assign module and dorbenorBoxRepositoryProvider before get(),
 * or it throws NullPointerException.
 */
public final class DorbenorCameraModule_UseCase_ProvideGetDorbenorBoxByCodeUseCaseFactory implements Provider<GetDorbenorBoxByCodeUseCase> {
  public DorbenorCameraModule.UseCase module;

  public Provider<DorbenorBoxRepository> dorbenorBoxRepositoryProvider;

  @Override
  public GetDorbenorBoxByCodeUseCase get() {
    // The repository provider is called before the module method, so if it fails, get() stops
    // before any use case is built.
    return provideGetDorbenorBoxByCodeUseCase(module, dorbenorBoxRepositoryProvider.get());
  }

  public static GetDorbenorBoxByCodeUseCase provideGetDorbenorBoxByCodeUseCase(
      DorbenorCameraModule.UseCase instance, DorbenorBoxRepository dorbenorBoxRepository) {
    return Preconditions.checkNotNullFromProvides(instance.provideGetDorbenorBoxByCodeUseCase(dorbenorBoxRepository));
  }
}
