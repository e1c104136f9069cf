/*
 * Supplies a GetInvitationTextUseCase on demand by taking a ConversationHelperAsyncService from
 * its provider and passing it to the module's provideGetInvitationTextUseCase method. The
 * constructor and create() store the module and the provider. get() resolves the service and hands
 * it to the static provideGetInvitationTextUseCase, which callers can also use directly when they
 * already hold a resolved service.
 */
package com.dorbenor.android.conversation.module;

import com.dorbenor.android.conversation.domain.GetInvitationTextUseCase;

import dagger.internal.Preconditions;

import io.dorbenor.shared.utils.ConversationHelperAsyncService;

import javax.inject.Provider;

public final class ConversationModule_UseCase_ProvideGetInvitationTextUseCaseFactory implements Provider<GetInvitationTextUseCase> {
  public final ConversationModule.UseCase module;

  public final Provider<ConversationHelperAsyncService> asyncServiceProvider;

  public ConversationModule_UseCase_ProvideGetInvitationTextUseCaseFactory(ConversationModule.UseCase module,
      Provider<ConversationHelperAsyncService> asyncServiceProvider) {
    this.module = module;
    this.asyncServiceProvider = asyncServiceProvider;
  }

  @Override
  public GetInvitationTextUseCase get() {
    // The async service is fetched again on every call and nothing is cached here, so each get()
    // reaches the module method anew.
    return provideGetInvitationTextUseCase(module, asyncServiceProvider.get());
  }

  public static ConversationModule_UseCase_ProvideGetInvitationTextUseCaseFactory create(
      ConversationModule.UseCase module, Provider<ConversationHelperAsyncService> asyncServiceProvider) {
    return new ConversationModule_UseCase_ProvideGetInvitationTextUseCaseFactory(module, asyncServiceProvider);
  }

  public static GetInvitationTextUseCase provideGetInvitationTextUseCase(ConversationModule.UseCase instance,
      ConversationHelperAsyncService asyncService) {
    // Dagger's checkNotNullFromProvides throws NullPointerException if the module returns null, so
    // a non-null use case is the only normal result.
    return Preconditions.checkNotNullFromProvides(instance.provideGetInvitationTextUseCase(asyncService));
  }
}
