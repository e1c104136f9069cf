/*
 * Supplies FetchCompanyConnectionSettingUseCase. It takes a CompanyConnectionSettingRepository
 * from its provider, passes it to the module's provideFetchCompanyConnectionSettingUseCase and
 * checks the result for null.
 */
package com.dorbenor.android.modules.camera;

import com.dorbenor.android.domain.settings.FetchCompanyConnectionSettingUseCase;
import com.dorbenor.shared.clients.data.repository.company.CompanyConnectionSettingRepository;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DorbenorCameraModule_UseCase_ProvideFetchCompanyConnectionSettingUseCaseFactory implements Provider<FetchCompanyConnectionSettingUseCase> {
  /**
   * These fields are public, non-final and set by no constructor. Callers must assign module and
   * the repository provider before get(); otherwise get() throws NullPointerException.
   */
  public DorbenorCameraModule.UseCase module;

  public Provider<CompanyConnectionSettingRepository> companyConnectionSettingRepositoryProvider;

  @Override
  public FetchCompanyConnectionSettingUseCase get() {
    return provideFetchCompanyConnectionSettingUseCase(module, companyConnectionSettingRepositoryProvider.get());
  }

  public static FetchCompanyConnectionSettingUseCase provideFetchCompanyConnectionSettingUseCase(
      DorbenorCameraModule.UseCase instance,
      CompanyConnectionSettingRepository companyConnectionSettingRepository) {
    return Preconditions.checkNotNullFromProvides(instance.provideFetchCompanyConnectionSettingUseCase(companyConnectionSettingRepository));
  }
}
