/*
 * Supplies an UpdateLinkInfoUseCase. get() resolves a LinkPreviewRepository from its provider and
 * passes it to the module's provide method, which is wrapped so that a null result throws
 * NullPointerException.
 */
package com.dorbenor.android.conversation.module;

import com.dorbenor.android.conversation.domain.UpdateLinkInfoUseCase;
import com.dorbenor.shared.clients.data.repository.misc.LinkPreviewRepository;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConversationModule_UseCase_ProvideUpdateLinkInfoUseCaseFactory implements Provider {
  public ConversationModule.UseCase module;

  /**
   * Set by direct assignment, like module, with no constructor; get() dereferences both, so both
   * must be non-null first.
   */
  public Provider<LinkPreviewRepository> linkPreviewRepositoryProvider;

  @Override
  public UpdateLinkInfoUseCase get() {
    return provideUpdateLinkInfoUseCase(module, linkPreviewRepositoryProvider.get());
  }

  public static UpdateLinkInfoUseCase provideUpdateLinkInfoUseCase(
      ConversationModule.UseCase instance, LinkPreviewRepository linkPreviewRepository) {
    return Preconditions.checkNotNullFromProvides(instance.provideUpdateLinkInfoUseCase(linkPreviewRepository));
  }
}
