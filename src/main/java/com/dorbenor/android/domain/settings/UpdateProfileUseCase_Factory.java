package com.dorbenor.android.domain.settings;

import com.dorbenor.shared.clients.data.repository.company.CompanyRepository;
import com.dorbenor.shared.clients.data.repository.company.ContactRepository;

import io.dorbenor.shared.http.ProfileApi;
import io.dorbenor.shared.utils.NetworkStatusProvider;

import javax.inject.Provider;

/**
 * Builds an UpdateProfileUseCase from network status, contact and company repositories and a
 * ProfileApi: get() resolves all four providers and hands the results to newInstance.
 */
public final class UpdateProfileUseCase_Factory implements Provider<UpdateProfileUseCase> {
  public Provider<NetworkStatusProvider> networkStatusProvider;

  public Provider<ContactRepository> contactRepositoryProvider;

  public Provider<CompanyRepository> companyRepositoryProvider;

  public Provider<ProfileApi> apiCallHelperProvider;

  @Override
  public UpdateProfileUseCase get() {
    // apiCallHelperProvider supplies the ProfileApi that goes in as the last constructor argument;
    // the providers are resolved left to right, once per call, and each call creates a new use
    // case.
    return newInstance(networkStatusProvider.get(), contactRepositoryProvider.get(), companyRepositoryProvider.get(), apiCallHelperProvider.get());
  }

  public static UpdateProfileUseCase newInstance(NetworkStatusProvider networkStatusProvider,
      ContactRepository contactRepository, CompanyRepository companyRepository,
      ProfileApi profileApi) {
    return new UpdateProfileUseCase(networkStatusProvider, contactRepository, companyRepository, profileApi);
  }
}
