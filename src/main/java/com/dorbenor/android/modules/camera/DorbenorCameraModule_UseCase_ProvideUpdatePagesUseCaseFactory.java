/*
 * Supplies UpdatePagesUseCase by handing a PageRepository, resolved from its provider at each
 * request, to DorbenorCameraModule.UseCase.provideUpdatePagesUseCase. get does the lookup and
 * defers to the static provideUpdatePagesUseCase, which can also be called directly with a
 * repository already in hand.
 */
package com.dorbenor.android.modules.camera;

import com.dorbenor.android.domain.camera.UpdatePagesUseCase;
import com.dorbenor.shared.clients.data.repository.document.PageRepository;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DorbenorCameraModule_UseCase_ProvideUpdatePagesUseCaseFactory implements Provider<UpdatePagesUseCase> {
  public final DorbenorCameraModule.UseCase module;

  public final Provider<PageRepository> pageRepositoryProvider;

  public DorbenorCameraModule_UseCase_ProvideUpdatePagesUseCaseFactory(DorbenorCameraModule.UseCase module,
      Provider<PageRepository> pageRepositoryProvider) {
    this.module = module;
    this.pageRepositoryProvider = pageRepositoryProvider;
  }

  @Override
  public UpdatePagesUseCase get() {
    return provideUpdatePagesUseCase(module, pageRepositoryProvider.get());
  }

  public static DorbenorCameraModule_UseCase_ProvideUpdatePagesUseCaseFactory create(DorbenorCameraModule.UseCase module,
      Provider<PageRepository> pageRepositoryProvider) {
    return new DorbenorCameraModule_UseCase_ProvideUpdatePagesUseCaseFactory(module, pageRepositoryProvider);
  }

  public static UpdatePagesUseCase provideUpdatePagesUseCase(DorbenorCameraModule.UseCase instance,
      PageRepository pageRepository) {
    // Fails with NullPointerException on a null module result.
    return Preconditions.checkNotNullFromProvides(instance.provideUpdatePagesUseCase(pageRepository));
  }
}
