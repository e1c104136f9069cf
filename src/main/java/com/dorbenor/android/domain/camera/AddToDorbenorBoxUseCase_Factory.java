/*
 * Builds an AddToDorbenorBoxUseCase: get() draws a DorbenorBoxRepository from its provider and
 * passes it to newInstance, so each call yields a new use case object.
 */
package com.dorbenor.android.domain.camera;

import com.dorbenor.shared.clients.data.repository.fileeebox.DorbenorBoxRepository;

import javax.inject.Provider;

public final class AddToDorbenorBoxUseCase_Factory implements Provider<AddToDorbenorBoxUseCase> {
  public Provider<DorbenorBoxRepository> dorbenorBoxRepositoryProvider;

  @Override
  public AddToDorbenorBoxUseCase get() {
    return newInstance(dorbenorBoxRepositoryProvider.get());
  }

  public static AddToDorbenorBoxUseCase newInstance(DorbenorBoxRepository dorbenorBoxRepository) {
    return new AddToDorbenorBoxUseCase(dorbenorBoxRepository);
  }
}
