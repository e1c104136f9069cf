/*
 * Provides the AddSharedSpaceUseCase from the shared clients conversation domain by handing a
 * ConversationHelperAsyncService to the UseCase module. get() resolves the async service on each
 * call and forwards it to the static provide method. That method returns the module's result, or
 * throws NullPointerException if the module returns null.
 */
package com.dorbenor.android.conversation.module;

import com.dorbenor.shared.clients.domain.conversation.AddSharedSpaceUseCase;

import dagger.internal.Preconditions;

import io.dorbenor.shared.utils.ConversationHelperAsyncService;

import javax.inject.Provider;

public final class ConversationModule_UseCase_ProvideAddSharedSpacesUseCaseFactory implements Provider {
  public final ConversationModule.UseCase module;

  public final Provider<ConversationHelperAsyncService> conversationHelperAsyncServiceProvider;

  /**
   * Keeps the module and provider exactly as given; nothing is resolved here.
   */
  public ConversationModule_UseCase_ProvideAddSharedSpacesUseCaseFactory(
      ConversationModule.UseCase module,
      Provider<ConversationHelperAsyncService> conversationHelperAsyncServiceProvider) {
    this.module = module;
    this.conversationHelperAsyncServiceProvider = conversationHelperAsyncServiceProvider;
  }

  @Override
  public AddSharedSpaceUseCase get() {
    return provideAddSharedSpacesUseCase(module, conversationHelperAsyncServiceProvider.get());
  }

  public static ConversationModule_UseCase_ProvideAddSharedSpacesUseCaseFactory create(
      ConversationModule.UseCase module,
      Provider<ConversationHelperAsyncService> conversationHelperAsyncServiceProvider) {
    return new ConversationModule_UseCase_ProvideAddSharedSpacesUseCaseFactory(module, conversationHelperAsyncServiceProvider);
  }

  /**
   * Returns the shared-clients AddSharedSpaceUseCase; the Old factory beside it returns the
   * android.conversation.domain type of the same simple name.
   */
  public static AddSharedSpaceUseCase provideAddSharedSpacesUseCase(
      ConversationModule.UseCase module, ConversationHelperAsyncService asyncService) {
    return Preconditions.checkNotNullFromProvides(module.provideAddSharedSpacesUseCase(asyncService));
  }
}
