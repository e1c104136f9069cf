/*
 * Supplies FeatureLicenseUseCase: get() takes a FeatureLicenseRepository from
 * licenseRepositoryProvider and passes it to the module's provideFeatureLicenseUseCase.
 */
package com.dorbenor.android.modules.settings;

import com.dorbenor.shared.clients.data.repository.account.FeatureLicenseRepository;
import com.dorbenor.shared.clients.domain.account.FeatureLicenseUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsModule_UseCase_ProvideFeatureLicenseUseCaseFactory implements Provider<FeatureLicenseUseCase> {
  /**
   * Assign this and licenseRepositoryProvider before calling get(), or it throws
   * NullPointerException.
   */
  public SettingsModule.UseCase module;

  public Provider<FeatureLicenseRepository> licenseRepositoryProvider;

  @Override
  public FeatureLicenseUseCase get() {
    return provideFeatureLicenseUseCase(module, licenseRepositoryProvider.get());
  }

  public static FeatureLicenseUseCase provideFeatureLicenseUseCase(SettingsModule.UseCase instance,
      FeatureLicenseRepository featureLicenseRepository) {
    // Throws NullPointerException if the module returns null for the use case.
    return Preconditions.checkNotNullFromProvides(instance.provideFeatureLicenseUseCase(featureLicenseRepository));
  }
}
