/*
 * Builds a GetCompanyConnectionSettingsUseCase from the UseCase module alone. On each get() it
 * calls the module's no-argument provide method and rejects a null result.
 */
package com.dorbenor.android.conversation.module;

import com.dorbenor.shared.clients.domain.companies.GetCompanyConnectionSettingsUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConversationModule_UseCase_ProvideGetCompanyConnectionSettingsUseCaseFactory implements Provider {
  public ConversationModule.UseCase module;

  @Override
  public GetCompanyConnectionSettingsUseCase get() {
    // module is read here, so it must be set before get() runs.
    return provideGetCompanyConnectionSettingsUseCase(module);
  }

  public static GetCompanyConnectionSettingsUseCase provideGetCompanyConnectionSettingsUseCase(
      ConversationModule.UseCase module) {
    return Preconditions.checkNotNullFromProvides(module.provideGetCompanyConnectionSettingsUseCase());
  }
}
