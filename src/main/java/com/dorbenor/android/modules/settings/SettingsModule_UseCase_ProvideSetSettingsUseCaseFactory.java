/*
 * Provides SetSettingsUseCase from a module that is assigned to the public field rather than
 * passed to a constructor.
 */
package com.dorbenor.android.modules.settings;

import com.dorbenor.android.domain.settings.SetSettingsUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsModule_UseCase_ProvideSetSettingsUseCaseFactory implements Provider<SetSettingsUseCase> {
  /**
   * Starts null and is not final; it has to be set before get(), which dereferences it through the
   * static provide method.
   */
  public SettingsModule.UseCase module;

  @Override
  public SetSettingsUseCase get() {
    return provideSetSettingsUseCase(module);
  }

  public static SetSettingsUseCase provideSetSettingsUseCase(SettingsModule.UseCase instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideSetSettingsUseCase());
  }
}
