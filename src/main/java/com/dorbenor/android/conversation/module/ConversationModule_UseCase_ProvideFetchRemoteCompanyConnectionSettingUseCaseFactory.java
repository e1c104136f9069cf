/*
 * Supplies a FetchRemoteCompanyConnectionSettingUseCase that the UseCase module builds with no
 * injected dependencies, so the factory holds only the module. get() delegates to the static
 * provide method, which calls the module each time and throws NullPointerException if it returns
 * null.
 */
package com.dorbenor.android.conversation.module;

import com.dorbenor.shared.clients.domain.companies.FetchRemoteCompanyConnectionSettingUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConversationModule_UseCase_ProvideFetchRemoteCompanyConnectionSettingUseCaseFactory implements Provider {
  public final ConversationModule.UseCase module;

  public ConversationModule_UseCase_ProvideFetchRemoteCompanyConnectionSettingUseCaseFactory(
      ConversationModule.UseCase module) {
    this.module = module;
  }

  @Override
  public FetchRemoteCompanyConnectionSettingUseCase get() {
    return provideFetchRemoteCompanyConnectionSettingUseCase(module);
  }

  /**
   * Equivalent to the constructor; it takes only the module because the provide method has no
   * other parameters.
   */
  public static ConversationModule_UseCase_ProvideFetchRemoteCompanyConnectionSettingUseCaseFactory create(
      ConversationModule.UseCase module) {
    return new ConversationModule_UseCase_ProvideFetchRemoteCompanyConnectionSettingUseCaseFactory(module);
  }

  public static FetchRemoteCompanyConnectionSettingUseCase provideFetchRemoteCompanyConnectionSettingUseCase(
      ConversationModule.UseCase module) {
    return Preconditions.checkNotNullFromProvides(module.provideFetchRemoteCompanyConnectionSettingUseCase());
  }
}
