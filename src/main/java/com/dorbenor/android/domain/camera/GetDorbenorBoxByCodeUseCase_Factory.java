/*
 * Builds a GetDorbenorBoxByCodeUseCase: get() resolves a DorbenorBoxRepository from its provider
 * and passes it to newInstance, so every call returns a new use case object.
 */
package com.dorbenor.android.domain.camera;

import com.dorbenor.shared.clients.data.repository.fileeebox.DorbenorBoxRepository;

import javax.inject.Provider;

public final class GetDorbenorBoxByCodeUseCase_Factory implements Provider<GetDorbenorBoxByCodeUseCase> {
  public Provider<DorbenorBoxRepository> dorbenorBoxRepositoryProvider;

  @Override
  public GetDorbenorBoxByCodeUseCase get() {
    return newInstance(dorbenorBoxRepositoryProvider.get());
  }

  public static GetDorbenorBoxByCodeUseCase newInstance(DorbenorBoxRepository dorbenorBoxRepository) {
    return new GetDorbenorBoxByCodeUseCase(dorbenorBoxRepository);
  }
}
