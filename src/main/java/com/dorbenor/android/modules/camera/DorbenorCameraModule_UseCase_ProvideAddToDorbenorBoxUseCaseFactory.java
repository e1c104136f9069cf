/*
 * Supplies AddToDorbenorBoxUseCase, which DorbenorCameraModule.UseCase builds from a
 * DorbenorBoxRepository. The constructor or create() stores the module and the repository
 * provider, and get() combines them through the static helper. Callers that already hold a
 * repository can use that helper directly.
 */
package com.dorbenor.android.modules.camera;

import com.dorbenor.android.domain.camera.AddToDorbenorBoxUseCase;
import com.dorbenor.shared.clients.data.repository.fileeebox.DorbenorBoxRepository;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * The DorbenorBoxRepository is fetched from its provider on each get(), before the module method
 * runs. Any exception from that provider therefore surfaces from this get().
 */
public final class DorbenorCameraModule_UseCase_ProvideAddToDorbenorBoxUseCaseFactory implements Provider<AddToDorbenorBoxUseCase> {
  public final DorbenorCameraModule.UseCase module;

  /**
   * A provider is held instead of a repository, so the repository is resolved at get() time and
   * not when this factory is built.
   */
  public final Provider<DorbenorBoxRepository> dorbenorBoxRepositoryProvider;

  public DorbenorCameraModule_UseCase_ProvideAddToDorbenorBoxUseCaseFactory(
      DorbenorCameraModule.UseCase module,
      Provider<DorbenorBoxRepository> dorbenorBoxRepositoryProvider) {
    this.module = module;
    this.dorbenorBoxRepositoryProvider = dorbenorBoxRepositoryProvider;
  }

  @Override
  public AddToDorbenorBoxUseCase get() {
    return provideAddToDorbenorBoxUseCase(module, dorbenorBoxRepositoryProvider.get());
  }

  public static DorbenorCameraModule_UseCase_ProvideAddToDorbenorBoxUseCaseFactory create(
      DorbenorCameraModule.UseCase module,
      Provider<DorbenorBoxRepository> dorbenorBoxRepositoryProvider) {
    return new DorbenorCameraModule_UseCase_ProvideAddToDorbenorBoxUseCaseFactory(module, dorbenorBoxRepositoryProvider);
  }

  public static AddToDorbenorBoxUseCase provideAddToDorbenorBoxUseCase(
      DorbenorCameraModule.UseCase instance, DorbenorBoxRepository dorbenorBoxRepository) {
    // A null from the module method becomes a NullPointerException here, so get() never returns
    // null.
    return Preconditions.checkNotNullFromProvides(instance.provideAddToDorbenorBoxUseCase(dorbenorBoxRepository));
  }
}
