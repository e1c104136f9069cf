/*
 * Lets injection code request the account package's ResetDorbenorEmailUseCase type through the
 * Provider interface, with SettingsModule.UseCase doing the building; create() and the constructor
 * are interchangeable ways to build the factory.
 */
package com.dorbenor.android.modules.settings;

import com.dorbenor.shared.clients.domain.account.ResetDorbenorEmailUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies ResetDorbenorEmailUseCase from SettingsModule.UseCase without keeping it; each get()
 * repeats the module call.
 */
public final class SettingsModule_UseCase_ProvideResetDorbenorEmailUseCaseFactory implements Provider<ResetDorbenorEmailUseCase> {
  /**
   * Only state held; it is public and final, so other code can read it but it cannot be swapped
   * after construction.
   */
  public final SettingsModule.UseCase module;

  public SettingsModule_UseCase_ProvideResetDorbenorEmailUseCaseFactory(
      SettingsModule.UseCase module) {
    this.module = module;
  }

  @Override
  public ResetDorbenorEmailUseCase get() {
    return provideResetDorbenorEmailUseCase(module);
  }

  public static SettingsModule_UseCase_ProvideResetDorbenorEmailUseCaseFactory create(
      SettingsModule.UseCase module) {
    return new SettingsModule_UseCase_ProvideResetDorbenorEmailUseCaseFactory(module);
  }

  public static ResetDorbenorEmailUseCase provideResetDorbenorEmailUseCase(
      SettingsModule.UseCase instance) {
    // A null returned by the module surfaces as NullPointerException here rather than later at the
    // use site.
    return Preconditions.checkNotNullFromProvides(instance.provideResetDorbenorEmailUseCase());
  }
}
