/*
 * Builds an UpdatePagesUseCase: get() resolves a PageRepository from its provider and hands it to
 * newInstance, which returns a new use case each call.
 */
package com.dorbenor.android.domain.camera;

import com.dorbenor.shared.clients.data.repository.document.PageRepository;

import javax.inject.Provider;

public final class UpdatePagesUseCase_Factory implements Provider<UpdatePagesUseCase> {
  public Provider<PageRepository> pageRepositoryProvider;

  @Override
  public UpdatePagesUseCase get() {
    return newInstance(pageRepositoryProvider.get());
  }

  public static UpdatePagesUseCase newInstance(PageRepository pageRepository) {
    return new UpdatePagesUseCase(pageRepository);
  }
}
