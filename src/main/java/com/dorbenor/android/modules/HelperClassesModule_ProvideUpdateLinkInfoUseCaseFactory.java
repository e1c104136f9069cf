/*
 * Dagger factory for UpdateLinkInfoUseCase, built by the module from a LinkPreviewRepository
 * requested from linkPreviewRepositoryProvider on every get(); a null result raises
 * NullPointerException.
 */
package com.dorbenor.android.modules;

import com.dorbenor.android.conversation.domain.UpdateLinkInfoUseCase;
import com.dorbenor.shared.clients.data.repository.misc.LinkPreviewRepository;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HelperClassesModule_ProvideUpdateLinkInfoUseCaseFactory implements Provider<UpdateLinkInfoUseCase> {
  /**
   * Both public fields lack a constructor to set them and must be assigned before get() is called.
   */
  public HelperClassesModule module;

  public Provider<LinkPreviewRepository> linkPreviewRepositoryProvider;

  @Override
  public UpdateLinkInfoUseCase get() {
    return provideUpdateLinkInfoUseCase(module, linkPreviewRepositoryProvider.get());
  }

  public static UpdateLinkInfoUseCase provideUpdateLinkInfoUseCase(HelperClassesModule instance,
      LinkPreviewRepository linkPreviewRepository) {
    return Preconditions.checkNotNullFromProvides(instance.provideUpdateLinkInfoUseCase(linkPreviewRepository));
  }
}
