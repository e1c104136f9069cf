/*
 * Provides the AddSharedSpaceUseCase type from android.conversation.domain, which shares its
 * simple name with the shared-clients type supplied by the non-Old factory. The module's
 * provideAddSharedSpacesUseCaseOld receives a ConversationHelperAsyncService that get() resolves
 * at call time. The static provide method rejects a null result with NullPointerException.
 */
package com.dorbenor.android.conversation.module;

import com.dorbenor.android.conversation.domain.AddSharedSpaceUseCase;

import dagger.internal.Preconditions;

import io.dorbenor.shared.utils.ConversationHelperAsyncService;

import javax.inject.Provider;

public final class ConversationModule_UseCase_ProvideAddSharedSpacesUseCaseOldFactory implements Provider {
  public final ConversationModule.UseCase module;

  public final Provider<ConversationHelperAsyncService> conversationHelperAsyncServiceProvider;

  public ConversationModule_UseCase_ProvideAddSharedSpacesUseCaseOldFactory(
      ConversationModule.UseCase module,
      Provider<ConversationHelperAsyncService> conversationHelperAsyncServiceProvider) {
    this.module = module;
    this.conversationHelperAsyncServiceProvider = conversationHelperAsyncServiceProvider;
  }

  @Override
  public AddSharedSpaceUseCase get() {
    // An async service is requested from the provider on every call; whether it is the same object
    // each time depends on that provider, not on this factory.
    return provideAddSharedSpacesUseCaseOld(module, conversationHelperAsyncServiceProvider.get());
  }

  public static ConversationModule_UseCase_ProvideAddSharedSpacesUseCaseOldFactory create(
      ConversationModule.UseCase module,
      Provider<ConversationHelperAsyncService> conversationHelperAsyncServiceProvider) {
    return new ConversationModule_UseCase_ProvideAddSharedSpacesUseCaseOldFactory(module, conversationHelperAsyncServiceProvider);
  }

  public static AddSharedSpaceUseCase provideAddSharedSpacesUseCaseOld(
      ConversationModule.UseCase module, ConversationHelperAsyncService conversationHelperAsyncService) {
    return Preconditions.checkNotNullFromProvides(module.provideAddSharedSpacesUseCaseOld(conversationHelperAsyncService));
  }
}
