/*
 * Builds an ActivationEmailUseCase on demand by taking a UserApi and a NetworkStatusProvider from
 * two providers and passing both to the constructor.
 */
package com.dorbenor.android.conversationcore.domain;

import io.dorbenor.shared.http.UserApi;
import io.dorbenor.shared.utils.NetworkStatusProvider;

import javax.inject.Provider;

public final class ActivationEmailUseCase_Factory implements Provider {
  public Provider<UserApi> apiClientProvider;

  public Provider<NetworkStatusProvider> networkStatusProvider;

  @Override
  public ActivationEmailUseCase get() {
    // Both provider fields must be assigned before get() runs. Each call queries the providers
    // again and constructs a new use case.
    return newInstance(apiClientProvider.get(), networkStatusProvider.get());
  }

  public static ActivationEmailUseCase newInstance(UserApi apiClient,
      NetworkStatusProvider networkStatusProvider) {
    return new ActivationEmailUseCase(apiClient, networkStatusProvider);
  }
}
